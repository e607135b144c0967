/*
 * Counts each start record against its NAS IP in the shared mBrasMap, creating a BrasStatInfo the
 * first time an IP appears. Input that is null or not a DialupUpInfo is ignored.
 */
package com.ge.adsl.handleStat;

import com.ge.adsl.DialupUpInfo;
import com.ge.adsl.handle.Handle;

/**
 * Start(上网)话单粗统计模块
 *
 */
public class StartToStatHandle extends Handle {

	/**
	 * 对象initial
	 */
	public void init() throws Exception {}

	/**
	 * 统计一条上网话单
	 */
	public void doHandle(Object obj) {
		if(obj == null) return;
		if(!(obj instanceof DialupUpInfo)) return;
		DialupUpInfo mDialupInfo = (DialupUpInfo)obj;
		
		// Lookup, insert and increment share one lock on the map. The timer therefore cannot print
		// or clear it midway, and two records for a new IP cannot both create an entry.
		synchronized(HandleSaveStatServer.mBrasMap) {
			BrasStatInfo mBrasStatInfo = (BrasStatInfo)HandleSaveStatServer.mBrasMap.get(mDialupInfo.strNasIp);
			if(mBrasStatInfo == null) { //no exist, create new
				mBrasStatInfo = new BrasStatInfo(mDialupInfo.strNasIp);
				HandleSaveStatServer.mBrasMap.put(mDialupInfo.strNasIp, mBrasStatInfo);
			}
			mBrasStatInfo.nStart ++;
		}
	}

}
