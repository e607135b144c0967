/*
 * Counts each stop record against its NAS IP in mBrasMap, as the start handle does but
 * incrementing nStop. Null or non-DialupDownInfo input is ignored.
 */
package com.ge.adsl.handleStat;

import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.handle.Handle;

/**
 * Stop(下线)话单粗统计模块
 *
 */
public class StopToFileHandle extends Handle {

	/**
	 * 对象initial
	 */
	public void init() throws Exception {}

	/**
	 * 统计一条下线话单
	 */
	public void doHandle(Object obj) {
		if(obj == null) return;
		if(!(obj instanceof DialupDownInfo)) return;
		DialupDownInfo mDialupInfo = (DialupDownInfo)obj;

		synchronized(HandleSaveStatServer.mBrasMap) {
			// strNasIp must not be null, because a TreeMap with natural ordering throws
			// NullPointerException on a null key.
			BrasStatInfo mBrasStatInfo = (BrasStatInfo)HandleSaveStatServer.mBrasMap.get(mDialupInfo.strNasIp);
			if(mBrasStatInfo == null) { //no exist, create new
				mBrasStatInfo = new BrasStatInfo(mDialupInfo.strNasIp);
				HandleSaveStatServer.mBrasMap.put(mDialupInfo.strNasIp, mBrasStatInfo);
			}
			mBrasStatInfo.nStop ++;
		}
		
	}

}
