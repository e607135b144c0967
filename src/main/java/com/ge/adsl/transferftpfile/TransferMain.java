/*
 * Starts the transfer service. It loads the settings, then starts the transfer thread and the
 * status timer.
 */
package com.ge.adsl.transferftpfile;

import com.ge.util.log.Log;

public class TransferMain {

	public static void main(String[] args) {
		String strFileName = "Ftp.ini";
		// A single argument replaces Ftp.ini, and any other argument count keeps the default.
		if (args.length == 1) {
			strFileName = args[0];
		}
		
		System.out.println("Load " + strFileName + " .........Start");
		// This must come first, because the thread reads the settings through the no-argument
		// getGlobalInfo.
		FtpGlobalInfo mInfo = FtpGlobalInfo.getGlobalInfo(strFileName);
		System.out.println("Load " + strFileName + " .........Stop");
		
		Log mLog = Log.getSystemLog(mInfo.strLogPath);
		mLog.setShowT(true);
		mLog.setShowSystemOut(true);
		
		TransferFTPFilesThread thread = new TransferFTPFilesThread(mLog);
		thread.start();
		
		TransferTimer mTimer = new TransferTimer();
		mTimer.setTimer(mInfo.nTimerSleepT);
		mTimer.start();
	}
}
