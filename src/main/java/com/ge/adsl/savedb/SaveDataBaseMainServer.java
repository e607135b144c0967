/*
 * Starts the file-to-database server. It loads the global settings, loads the ADSL rules for the
 * configured name, starts one ProcessFileThread with those settings and then a FileToDbTimer that
 * prints its counters. run returns once both are started, while they keep running.
 */
package com.ge.adsl.savedb;

import com.ge.adsl.parsebinding.AdslRuleInfoManage;
import com.ge.util.JTools;
import com.ge.util.log.Log;

/**
 *  配置文件 AdslFileToDB.ini
 */
public class SaveDataBaseMainServer
{
	private String strFileName = null;
	
	public SaveDataBaseMainServer(String strFileName)
	{
		this.strFileName = strFileName;
	}
	public void run() throws Exception
	{
		//全局变量初始化
		FileToDbGlobalInfo mInfo = FileToDbGlobalInfo.getHandleGlobalInfo(strFileName);
		Log mLogErr = Log.getSystemLog(mInfo.strSysLog);
		mLogErr.setShowT(true);
		mLogErr.setShowSystemOut(true);
		
		//加载 adsl触发规则
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("LoadAdslRuleInfoManage Start.........");
		
		AdslRuleInfoManage.loadAdslRuleInfoManage(mInfo.strInfranetName);

		System.out.println("LoadAdslRuleInfoManage Start............OK");
		System.out.println();
		
		//启动文件处理线程
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("ProcessFileThread Start.........");
		
		// The thread must be built after the settings are loaded, and configured before start,
		// since run uses the log, sleep time, error path and commit size.
		ProcessFileThread mProcessThread = new ProcessFileThread(mInfo.strInputPath,mInfo.strOutputPath);
		mProcessThread.setSleepT(mInfo.nSleepT);
		mProcessThread.setSystemLog(mLogErr);
		mProcessThread.setErrDataPath(mInfo.strErrDataPath);
		mProcessThread.setCommit(mInfo.nDataCommit);
		
		// start comes after the four setters because run reads their values from its first pass.
		mProcessThread.start();
		
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("ProcessFileThread Start.........");
		
		// 打印统计信息
		FileToDbTimer mHandleTimer = new FileToDbTimer();
		mHandleTimer.setTimer(1000);
		mHandleTimer.start();
	}
	
	public static void main(String[] args) throws Exception
	{
		String strFileName = "AdslFileToDB.ini";
		
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("SaveDataBaseMainServer Server Start.........");
		
		SaveDataBaseMainServer mMainServer = new SaveDataBaseMainServer(strFileName);
		// main returns right after run, and the process lives on through the threads started
		// there.
		mMainServer.run();
		
		System.out.println("SaveDataBaseMainServer Server Start............OK");
		System.out.println();
	}

	
}
