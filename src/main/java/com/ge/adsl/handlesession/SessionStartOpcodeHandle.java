/*
 * Dispatcher for online records. It creates StartOpcodeHandle workers, accepts only DialupUpInfo
 * from the configured NAS address when one is set, and routes each record by its assigned IP
 * address.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupUpInfo;
import com.ge.util.Counter;

public class SessionStartOpcodeHandle extends SessionOpcodeHandle {

	public static Counter objStartPer = new Counter();
	
	@Override
	public OpcodeHandle getOpcodeHandle() {
		return new StartOpcodeHandle();
	}
	
	/*
	 * 是否为有效数据
	 */
	@Override
	public boolean isValid( Object obj ){
		if( !(obj instanceof DialupUpInfo) ){
			return false;
		}

		// The count is taken before the NAS filter, so records rejected below are still counted.
		objStartPer.increase();
		
		// ----混杂数据过滤---------
		DialupUpInfo mDialupUpInfo = (DialupUpInfo)obj;
		if( strFilterBrasIp != null && strFilterBrasIp.length() != 0 ){
			if( mDialupUpInfo.strNasIp.equals(strFilterBrasIp) == false ){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public String getHashKey( Object obj ){
		DialupUpInfo mDialupUpInfo = (DialupUpInfo)obj;
		return mDialupUpInfo.strIpAddr;
	}
	
}
