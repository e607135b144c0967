/*
 * Dispatcher for offline records. It creates StopOpcodeHandle workers, accepts only DialupDownInfo
 * from the configured NAS address when one is set, and routes each record by its IP address.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupDownInfo;
import com.ge.util.Counter;

public class SessionStopOpcodeHandle extends SessionOpcodeHandle {

	public static Counter objStopPer = new Counter();
	
	@Override
	public OpcodeHandle getOpcodeHandle() {
		return new StopOpcodeHandle();
	}

	/*
	 * 是否为有效数据
	 */
	@Override
	public boolean isValid( Object obj ){
		if( !(obj instanceof DialupDownInfo) ){
			return false;
		}
		
		// Counted before the NAS filter, so records filtered out below are still included in
		// objStopPer.
		objStopPer.increase();
		// ----混杂数据过滤---------
		DialupDownInfo mDialupDownInfo = (DialupDownInfo)obj;
		if( strFilterBrasIp != null && strFilterBrasIp.length() != 0 ){
			if( mDialupDownInfo.strNasIp.equals(strFilterBrasIp) == false ){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public String getHashKey( Object obj ){
		DialupDownInfo mDialupDownInfo = (DialupDownInfo)obj;
		return mDialupDownInfo.strIpAddr;
	}
}
