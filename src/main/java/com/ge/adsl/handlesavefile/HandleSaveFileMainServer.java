package com.ge.adsl.handlesavefile;

import com.ge.adsl.handle.HandleGlobalInfo;
import com.ge.adsl.handle.HandleServer;
import com.ge.adsl.handle.HandleTimer;
import com.ge.util.JTools;

/**
 * 主程序
 *
 */
public class HandleSaveFileMainServer {

	/**
	 * 主程序入口
	 * @param args 无此参数
	 * @throws Exception 发生任何错误都直接抛出
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("Handle SaveFile Server Start.........");
		HandleServer mMainServer = new HandleServer("HandleToFile.ini");
		mMainServer.run();
		
		System.out.println("Handle SaveFile Server Start............OK");
		System.out.println();
		
		//统计定时器
		HandleGlobalInfo mInfo = HandleGlobalInfo.getHandleGlobalInfo();
		// The timer reports the session-error counters of the stop handle. Its period is nTimerT
		// seconds from the global info, read after run().
		HandleTimer mTimer = new SaveFileHandleTimer();
		mTimer.setTimer(mInfo.nTimerT*1000);
		mTimer.start();
	}
	
	
}
