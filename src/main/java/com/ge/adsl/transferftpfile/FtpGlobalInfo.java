/*
 * Loads the FTP transfer settings from an INI file on the classpath into one shared instance. The
 * Global section supplies the target directory, log paths, accepted suffixes, temp suffix and
 * sleep intervals. Sections ftp_1, ftp_2 and so on each become an FTPInfo. The one-argument
 * getGlobalInfo must run first, because the no-argument form returns null until then.
 */
package com.ge.adsl.transferftpfile;

import com.ge.util.IniOperation;
import com.ge.util.JTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class FtpGlobalInfo {

	public String strToPath = null;
	public String strLogPath = null;
	public String strErrPath = null;
	public String strDownloadFileEndWith = null;
	public List arrDownloadFileEndWith = new ArrayList();
	public String strTempFileEndWith = null;
	public int nSleepT = 0;
	public int nTimerSleepT = 0;

	public List arrFtpInfp = new ArrayList();

	private boolean init(String strIniFilePath) {
		IniOperation mIni = new IniOperation();

		boolean bSucc = mIni.loadIni(strIniFilePath);
		if (!bSucc) {
			mIni = null;
			return false;
		}

		String strKey = "Global";

		this.strToPath = mIni.getKeyValue(strKey, "ToPath");
		// A trailing separator is appended so that later code can join the directory and a file
		// name by simple concatenation.
		if (!(this.strToPath.endsWith("/") || this.strToPath.endsWith("\\"))) {
			this.strToPath += "/";
		}

		JTools.createFile(this.strToPath);
		this.strLogPath = mIni.getKeyValue(strKey, "LogPath");
		this.strErrPath = mIni.getKeyValue(strKey, "ErrPath");
		this.strDownloadFileEndWith = mIni.getKeyValue(strKey,
				"DownloadFileEndWith");

		// The DownloadFileEndWith value is split on '|', so ".txt|.dat" accepts either suffix.
		List arrEndWith = JTools.parseString2(strDownloadFileEndWith, '|');
		arrDownloadFileEndWith.addAll(arrEndWith);

		this.strTempFileEndWith = mIni.getKeyValue(strKey, "TempFileEndWith");
		this.nSleepT = (int) mIni.getKeyValueInt(strKey, "Sleep");
		this.nTimerSleepT = (int) mIni.getKeyValueInt(strKey, "TimerSleep");

		int nItem = 1;
		String strTemp = "ftp_";

		Set mName = new HashSet();
		// Sections are read in numeric order until one has no Name, so a gap ends the list; ftp_1
		// and ftp_3 load only ftp_1.
		while (true) {

			String strSection = strTemp + nItem;
			String strName = mIni.getKeyValue(strSection, "Name");
			if (strName == null) {
				break;
			}

			// A duplicate Name fails the whole load, because names prefix the local file names.
			if (mName.contains(strName)) {
				System.err
						.println("File ftp name error! Name = " + strName);
				return false;
			}
			mName.add(strName);

			FTPInfo ftp = new FTPInfo();
			ftp.strName = strName;
			ftp.strIp = mIni.getKeyValue(strSection, "Ip");
			ftp.nPort = (int) mIni.getKeyValueInt(strSection, "Port");
			ftp.strLogin = mIni.getKeyValue(strSection, "Login");
			ftp.strPwd = mIni.getKeyValue(strSection, "Passwd");
			ftp.strFromPath = mIni.getKeyValue(strSection, "FromPath");

			arrFtpInfp.add(ftp);

			nItem++;
		}

		return true;
	}

	private static FtpGlobalInfo mFtpGlobalInfo = null;

	/**
	 * Only the first call reads the file, and later calls return the same instance whatever name
	 * they pass.
	 */
	public static synchronized FtpGlobalInfo getGlobalInfo(String strFileName) {
		if (mFtpGlobalInfo != null) {
			return mFtpGlobalInfo;
		}

		mFtpGlobalInfo = new FtpGlobalInfo();

		String strIniFilePath = null;
		try {
			// A literal '+' is escaped as %2B so URLDecoder keeps it, while encoded sequences in
			// the classpath root such as %20 are still decoded.
			strIniFilePath = URLDecoder.decode((FtpGlobalInfo.class
					.getResource("/").getPath()
					+ strFileName).replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		boolean bSucc = mFtpGlobalInfo.init(strIniFilePath);
		if (!bSucc) {
			System.err.println("File Not Find! strIniFilePath = "
					+ strIniFilePath);
			// Any failure in init, including a duplicate name, ends the process.
			System.exit(-1);
		}

		return mFtpGlobalInfo;
	}

	public static synchronized FtpGlobalInfo getGlobalInfo() {
		if (mFtpGlobalInfo != null) {
			return mFtpGlobalInfo;
		}

		return null;
	}
}
