/*
 * Loops forever over the configured FTP servers, moving matching files into the local target
 * directory. Each pass calls runItem per server, and each runItem connects, lists, filters,
 * downloads under a temp name, renames, deletes the remote file and disconnects. Static counters
 * and STR_CURR_FILE are shared with TransferTimer, which prints them. FtpGlobalInfo must already
 * be loaded before start.
 */
package com.ge.adsl.transferftpfile;

import com.ge.util.Counter;
import com.ge.util.FileHelper;
import com.ge.util.FtpClient;
import com.ge.util.log.Log;

import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class TransferFTPFilesThread extends Thread {

	public static Counter TotalFileCount = new Counter();
	public static Counter TotalSuccFileCount = new Counter();
	public static Counter TotalFailFileCount = new Counter();
	public static String STR_CURR_FILE = null;

	private Log mLog = null;
	public TransferFTPFilesThread(Log mLog) {
		this.mLog = mLog;
	}

	public void run() {
		FtpGlobalInfo mFtpGlobalInfo = FtpGlobalInfo.getGlobalInfo();

		List arrFtpInfo = mFtpGlobalInfo.arrFtpInfp;
		// With no servers configured the thread ends at once.
		if (arrFtpInfo == null || arrFtpInfo.size() == 0) {
			return;
		}

		while (true) {
			long nStartT = System.currentTimeMillis();

			for (int i = 0; i < arrFtpInfo.size(); i++) {
				FTPInfo mFTPInfo = (FTPInfo) arrFtpInfo.get(i);

				if (mFTPInfo == null) {
					continue;
				}

				try {
					// An exception from one server is logged so the remaining servers and later
					// passes still run.
					this.runItem(mFTPInfo);
				} catch (Exception e) {
					mLog.toLog("Continue RunItem, " + e.toString());
				}
			}// End for (int i = 0; i < arrFtpInfo.size(); i++) {
			
			//Sleep Wait
			long nHandleT = System.currentTimeMillis() - nStartT;
			// Each pass is padded to nSleepT ms; for example, with 60000 and 15000 ms of work the
			// thread sleeps 45000. A pass longer than nSleepT starts the next one without
			// sleeping.
			if (nHandleT <= mFtpGlobalInfo.nSleepT) {
				try {
					STR_CURR_FILE = "Sleep......";
					Thread.sleep(mFtpGlobalInfo.nSleepT - nHandleT);
				} catch (Exception e) {
				}
			}
		}// End while (true) {
	}

	public void runItem(FTPInfo mFTPInfo) {
		FtpClient mFtpClient = new FtpClient(mFTPInfo.strIp, mFTPInfo.nPort,
				mFTPInfo.strLogin, mFTPInfo.strPwd);

		//Connect
		STR_CURR_FILE = "Connect : " + mFTPInfo;
		boolean bSucc = mFtpClient.connect();
		if (!bSucc) {
			mLog.toLog("Connect Fail, " + mFTPInfo);
			return;
		}

		FtpGlobalInfo mFtpGlobalInfo = FtpGlobalInfo.getGlobalInfo();
		String sToFileNamePart = mFTPInfo.strName + "_";

		//Download
		FTPFile[] mFtpFlies = mFtpClient.listFiles(mFTPInfo.strFromPath);
		for (int i = 0; i < mFtpFlies.length; i++) {
			FTPFile mFTPFile = mFtpFlies[i];

			String strRemoteFileName = mFTPFile.getName();
			STR_CURR_FILE = strRemoteFileName;

			// Names with path separators or dot entries are skipped so the local path cannot leave
			// strToPath.
			if (!isPlainFileName(strRemoteFileName)) {
				mLog.toLog("Continue FileName, Name = " + strRemoteFileName);
				continue;
			}

			//Check
			boolean bIncludeEndWith = false;
			for (int j = 0; j < mFtpGlobalInfo.arrDownloadFileEndWith.size(); j++) {
				String strDownloadFileEndWith = (String) mFtpGlobalInfo.arrDownloadFileEndWith
						.get(j);

				// A file passes if it ends with any listed suffix.
				if (strRemoteFileName.endsWith(strDownloadFileEndWith)) {
					bIncludeEndWith = true;
				}
			}

			if (!bIncludeEndWith) {
				mLog.toLog("Continue DownloadFileEndWith, Name = " + strRemoteFileName + ", "
						+ "DownloadFileEndWith = "
						+ mFtpGlobalInfo.strDownloadFileEndWith);
				continue;
			}

			// For example, Name "ftpA", file "a.dat" and TempFileEndWith ".tmp" give
			// "ftpA_a.dat.tmp", which is renamed to "ftpA_a.dat" only after the download
			// completes.
			String sTempFileName = sToFileNamePart + strRemoteFileName
					+ mFtpGlobalInfo.strTempFileEndWith;
			boolean bSaveAs = mFtpClient.saveAs(mFtpGlobalInfo.strToPath,
					strRemoteFileName, sTempFileName);
			if (!bSaveAs) {
				mLog.toLog("Continue SaveAs Fail, RemoteFile = "
						+ strRemoteFileName + ", " + "SaveAs = "
						+ mFtpGlobalInfo.strToPath + sTempFileName);
				TotalFileCount.increase();
				TotalFailFileCount.increase();
				// The remote file is not deleted on failure, so it is tried again on the next
				// pass.
				continue;
			}

			boolean bRenameFile = FileHelper.renameFile(mFtpGlobalInfo.strToPath
					+ sTempFileName, mFtpGlobalInfo.strToPath
					+ sToFileNamePart + strRemoteFileName);
			if (!bRenameFile) {
				mLog.toLog("Continue RenameFile Fail, OldFile = "
						+ mFtpGlobalInfo.strToPath + sTempFileName + ", "
						+ "NewFile = " + mFtpGlobalInfo.strToPath + sToFileNamePart
						+ strRemoteFileName);
				TotalFileCount.increase();
				TotalFailFileCount.increase();
				continue;
			}

			//Remove
			mFtpClient.deleteFile(strRemoteFileName);
			
			mLog.toLog("Continue Succ, RemoteFile = " + strRemoteFileName
					+ ", " + "NewFile = " + mFtpGlobalInfo.strToPath
					+ sToFileNamePart + strRemoteFileName);
			TotalFileCount.increase();
			TotalSuccFileCount.increase();
		}// End for (int i = 0; i < mFtpFlies.length; i++) {

		//Disconnect
		STR_CURR_FILE = "Disconnect : " + mFTPInfo;
		mFtpClient.disconnect();
	}

	private static boolean isPlainFileName(String strName) {
		return strName != null && strName.length() > 0
				&& strName.indexOf('/') < 0 && strName.indexOf('\\') < 0
				&& !strName.equals(".") && !strName.equals("..");
	}
}
