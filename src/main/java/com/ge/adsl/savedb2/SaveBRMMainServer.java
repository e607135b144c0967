/*
 * Starts the service: loads the ini file named in main, opens the system log, starts one
 * ProcessFileThread configured from the settings, then starts the status timer. run returns once
 * both are started, and the work continues on their threads.
 */
package com.ge.adsl.savedb2;

import com.ge.util.JTools;
import com.ge.util.log.Log;

public class SaveBRMMainServer
{

	public SaveBRMMainServer(String strFileName)
	{
		this.strFileName = strFileName;
	}

	public void run()
		throws Exception
	{
		// Must run before the ProcessFileThread constructor, which asks for the shared settings
		// with an empty name and so depends on their being loaded here.
		FileToBRMGlobalInfo mInfo = FileToBRMGlobalInfo.getHandleGlobalInfo(strFileName);
		Log mLogErr = Log.getSystemLog(mInfo.strSysLog);
		mLogErr.setShowT(true);
		mLogErr.setShowSystemOut(true);
		System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
		System.out.println("ProcessFileThread Start.........");
		ProcessFileThread mProcessThread = new ProcessFileThread(mInfo.strInputPath, mInfo.strOutputPath);
		mProcessThread.setSleepT(mInfo.nSleepT);
		mProcessThread.setSystemLog(mLogErr);
		mProcessThread.setErrDataPath(mInfo.strErrDataPath);
		mProcessThread.setCommit(mInfo.nDataCommit);
		mProcessThread.start();
		System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
		
		System.out.println("ProcessFileThread Start.........");
		FileToBRMTimer mHandleTimer = new FileToBRMTimer();
		mHandleTimer.setTimer(1000);
		mHandleTimer.start();
	}

	public static void main(String[] args)
		throws Exception
	{
		String strFileName =   "AdslFileToBRM.ini";
		System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
		System.out.println("SaveBRMMainServer Server Start.........");
		SaveBRMMainServer mMainServer = new SaveBRMMainServer(strFileName);
		mMainServer.run();
		System.out.println("SaveBRMMainServer Server Start............OK");
		System.out.println();
	}

	private String strFileName;
}
