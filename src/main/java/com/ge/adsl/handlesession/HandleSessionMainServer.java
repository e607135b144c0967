/*
 * Starts the session handling process in a fixed order. It reads the ini file named by the single
 * argument, or the default name. It can then fill the login and service cache from the configured
 * pool. After that it starts the HandleServer built from the same file, and last a
 * SessionHandleTimer. If the cache load fails, main returns before any server or timer starts.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.handle.HandleGlobalInfo;
import com.ge.adsl.handle.HandleServer;
import com.ge.adsl.handle.HandleTimer;
import com.ge.util.JTools;
import com.ge.util.PortalContextPool;
import com.ge.util.ServiceCache;

public class HandleSessionMainServer {

	public static void main(String args[]) throws Exception {
		// The default is kept unless exactly one argument is given, so two or more arguments are
		// ignored as well.
		String strFileName = "HandleSession.ini";
		if (args.length == 1) {
			strFileName = args[0];
		}
		System.out.println("Load " + strFileName + " .........Start");
		HandleGlobalInfo mInfo = HandleGlobalInfo.getHandleGlobalInfo(strFileName);
		System.out.println("Load " + strFileName + " .........Stop");

		// 是否提到内存
		String strIsServicePool = mInfo.mIni.getKeyValue("Global", "IsServicePool");
		if (strIsServicePool.equals("true")) {
			long nStart = System.currentTimeMillis();
			System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
			System.out.println("Loading Login And Service Poid Start.........");
			String strServicePool = mInfo.mIni.getKeyValue("Global", "ServicePool"); // cache
			PortalContextPool mLoginServicePool = PortalContextPool.getPortalContextPool(strServicePool);
			ServiceCache mServiceCache = ServiceCache.getServiceCache(mLoginServicePool);
			if (mServiceCache == null) {
				System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
				System.out.println("Loading Login And Service Poid Fail!!!!!!!!!!!!!");
				return;
			}
			// Integer division truncates the elapsed time, so 2500 ms prints as 2 S.
			System.out.println("Total: " + (System.currentTimeMillis() - nStart) / 1000 + " S.");
			System.out.println("Loading Login And Service Poid Start.........OK");
			System.out.println();
		}

		System.out.println(JTools.getSysTimeStr("yyyyMMddHHmmss.SSS"));
		System.out.println("Handle Session Server Start.........");
		HandleServer mMainServer = new HandleServer(strFileName);
		mMainServer.run();
		System.out.println("Handle Session Server Start............OK");
		System.out.println();
		
		// The timer starts only after run() has returned. Its period is nTimerT scaled by 1000, so
		// a configured 60 is passed as 60000.
		HandleTimer mTimer = new SessionHandleTimer();
		mTimer.setTimer(mInfo.nTimerT*1000);
		mTimer.start();
	}
}
