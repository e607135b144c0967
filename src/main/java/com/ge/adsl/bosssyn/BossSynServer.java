/*
 * Startup for the sync service: it loads BossSynToBRM.ini through BossSynGlobalInfo, configures
 * and starts one ProcessBossThread from those settings, then starts a BossSynTimer that prints
 * progress. run returns right after starting them. The non-daemon ProcessBossThread keeps the
 * process alive.
 */
package com.ge.adsl.bosssyn;

import com.ge.util.JTools;

public class BossSynServer {

	private String strFileName = null;
	
	public BossSynServer(String strFileName){
		this.strFileName = strFileName;
	}
	
	public void run() throws Exception{
		BossSynGlobalInfo mInfo = BossSynGlobalInfo.getHandleGlobalInfo(this.strFileName);
		
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("ProcessFileThread Start.........");
		
		ProcessBossThread mProcessThread = new ProcessBossThread(mInfo.strDBName, mInfo.strInfranetName);
		mProcessThread.setSleepT(mInfo.nSleepT);
		mProcessThread.setDataPath(mInfo.strDataPath);
		mProcessThread.setErrDataPath(mInfo.strErrDataPath);
		mProcessThread.setCommit(mInfo.nDataCommit);
		// Must come before start, because it creates the per-worker waiting lists that the
		// thread's run reads.
		mProcessThread.setThreadInfo(mInfo.nProcessThread, mInfo.nWaitListLen);
		mProcessThread.start();

		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("ProcessBossThread Start.........");
		
		/**
		 * 定时显示处理结果
		 */
		BossSynTimer mHandleTimer = new BossSynTimer();
		mHandleTimer.setTimer(1000);
		mHandleTimer.start();
	}
	
	public static void main(String[] args) throws Exception {
		String strFileName = "BossSynToBRM.ini";
		
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("BossSynServer Server Start.........");
		
		BossSynServer mMainServer = new BossSynServer(strFileName);
		mMainServer.run();
		
		System.out.println("BossSynServer Server Start............OK");
		System.out.println();
	}
}
