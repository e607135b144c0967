/*
 * Starts the filter service. It loads Alteon settings from AlteonFilter.ini, then creates and
 * starts two senders, one on the start-result list and one on the stop-result list. Only after
 * that does a HandleServer run from HandleFilter.ini; its start and stop filter handles append
 * records to lists looked up by those same names. A FilterHandleTimer then reports on the senders
 * periodically.
 */
package com.ge.adsl.handlefilter;

import com.ge.adsl.handle.HandleGlobalInfo;
import com.ge.adsl.handle.HandleServer;
import com.ge.util.JTools;
import com.ge.util.SynLinkedList;
import com.ge.util.commons.alteon.AlteonGlobalInfo;
import com.ge.util.commons.alteon.AlteonServer;
import com.ge.util.commons.alteon.AlteonServerManage;

/**
 * 主程序
 *
 */
public class HandleFilterMainServer {

	/**
	 * 主程序入口
	 * @param args 无此参数
	 * @throws Exception 发生任何错误都直接抛出
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		//--------------------------------------------------------------------------------
		System.out.println("Load AlteonFilter.ini .........Start");
		// Loaded before any AlteonServer is created.
		AlteonGlobalInfo.loadAlteonGlobalInfoByName("AlteonFilter.ini");
		System.out.println("Load AlteonFilter.ini .........Stop");
		System.out.println();
		
		//--------------------------------------------------------------------------------
		SynLinkedList mResultStartList = SynLinkedList.getSynLinkedList("FILTER_START_RESULT");
		SynLinkedList mResultStopList = SynLinkedList.getSynLinkedList("FILTER_STOP_RESULT");

		// "FILTER_ALTEON_START" and "FILTER_ALTEON_STOP" are also the names FilterHandleTimer
		// passes to printlnAlteonServer3.
		AlteonServer mStartSend = AlteonServerManage.createAlteonServer("FILTER_ALTEON_START", mResultStartList);
		mStartSend.start();
		AlteonServer mStopSend = AlteonServerManage.createAlteonServer("FILTER_ALTEON_STOP", mResultStopList);
		mStopSend.start();
		
		//--------------------------------------------------------------------------------
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("Handle Filter Server Start.........");
		HandleServer mMainServer = new HandleServer("HandleFilter.ini");
		mMainServer.run();
		System.out.println("Handle Filter Server Start............OK");
		System.out.println();
		
		//--------------------------------------------------------------------------------
		//统计定时器
		HandleGlobalInfo mInfo = HandleGlobalInfo.getHandleGlobalInfo();
		FilterHandleTimer mTimer = new FilterHandleTimer();
		// The period is nTimerT from the global info, read after run() and multiplied by 1000, so
		// 60 gives 60000.
		mTimer.setTimer(mInfo.nTimerT*1000);
		mTimer.start();
	}
}
