/*
 * Counts RADIUS packets per User-Name value into the static LOGIN_MAP, and starts a LoginTimer
 * that prints and then clears that map on each tick. runItem and the timer both lock the same map
 * object, so the counts gathered between two ticks are reported together and then reset. Each
 * constructed instance starts its own LoginTimer, and every instance writes into the one shared
 * map.
 */
package com.ge.adsl.collectall.log;

import com.ge.adsl.collectall.CollectGlobalAllInfo;
import com.ge.adsl.collectall.HandleThread;

import java.util.HashMap;
import java.util.Map;

import unnamed.RadiusPacket;
import unnamed.UnknownAttributeException;

public class HandleLogThread extends HandleThread {

	public static Map LOGIN_MAP = new HashMap();

	public HandleLogThread() {
		// 定时打印统计
		LoginTimer mLoginTimer = new LoginTimer();
		// The period is nTimerT times 1000, so an nTimerT of 60 gives setTimer(60000).
		mLoginTimer.setTimer(CollectGlobalAllInfo.getCollectGlobalAllInfo().nTimerT * 1000);
		mLoginTimer.start();
	}

	/**
	 * Counts the packet for its User-Name: an Access-Request as Auth, a Start, a Stop.
	 */
	@Override
	protected void runItem(int nItem, RadiusPacket mRadiusPacket) throws UnknownAttributeException {
		// A packet with no User-Name is rejected before any map entry is created, so no login is
		// counted under a null key.
		if(mRadiusPacket.getAttribute(USER_NAME) == null) {
			throw new UnknownAttributeException();
		}
		String strLogin = mRadiusPacket.getAttribute(USER_NAME).getValue();
		synchronized (LOGIN_MAP) {
			LoginStatInfo mLoginStatInfo = (LoginStatInfo) LOGIN_MAP.get(strLogin);
			// The first packet for a login creates its entry with all counters at zero.
			if(mLoginStatInfo == null) {
				mLoginStatInfo = new LoginStatInfo(strLogin);
				LOGIN_MAP.put(strLogin, mLoginStatInfo);
			}
			// An nItem other than these three still leaves a new entry in the map, with zero
			// counts.
			if(nItem == ACCESS_REQUEST) {
				mLoginStatInfo.nAuth++;
			} else if(nItem == ACCT_START) {
				mLoginStatInfo.nStart++;
			} else if(nItem == ACCT_STOP) {
				mLoginStatInfo.nStop++;
			}
		}
	}

}
