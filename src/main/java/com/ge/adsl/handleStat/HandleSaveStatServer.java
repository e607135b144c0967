/*
 * Starts the statistics service. A HandleServer configured by HandleStat.ini runs first. A
 * StatHandleTimer then periodically prints and resets the per-IP counts that the start and stop
 * handles accumulate in mBrasMap. Every access to the map synchronizes on the map, since TreeMap
 * itself is not synchronized.
 */
package com.ge.adsl.handleStat;

import com.ge.adsl.handle.HandleGlobalInfo;
import com.ge.adsl.handle.HandleServer;
import com.ge.adsl.handle.HandleTimer;
import com.ge.util.JTools;

import java.util.Map;
import java.util.TreeMap;

/**
 * 主程序
 *
 */
public class HandleSaveStatServer {

	/** 上网、下线统计临时Map */
	public static final Map mBrasMap = new TreeMap();

	/**
	 * 主程序入口
	 * @param args 无此参数
	 * @throws Exception 发生任何错误都直接抛出
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("Handle Stat Server Start.........");
		HandleServer mMainServer = new HandleServer("HandleStat.ini");
		mMainServer.run();
		
		System.out.println("Handle Stat Server Start............OK");
		System.out.println();
		
		//统计定时器
		HandleGlobalInfo mInfo = HandleGlobalInfo.getHandleGlobalInfo();
		HandleTimer mTimer = new StatHandleTimer();
		// nTimerT is read from the global info after run() and multiplied by 1000, so 30 becomes
		// 30000.
		mTimer.setTimer(mInfo.nTimerT*1000);
		mTimer.start();
	}
	
	
}
