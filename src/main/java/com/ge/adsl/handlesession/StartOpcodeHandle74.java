/*
 * Worker loop for online records that goes through the SessionDialupBean. Each DialupUpInfo with a
 * login and IP either creates a record or updates the one found for that IP, and the IPv6 address
 * is passed in both cases. No service lookup is made here. Exceptions are printed per record, and
 * the loop continues.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupUpInfo;
import com.ge.util.JTools;
import com.portal.pcm.Poid;

import java.util.Date;

public class StartOpcodeHandle74 extends OpcodeHandle74 {

	@Override
	public void run() {
		while (true) {
			try {
				DialupUpInfo mDialupUpInfo = (DialupUpInfo)mLinkedList.removeFirst();
				if (mDialupUpInfo == null) {
					continue;
				}
				
				if (mDialupUpInfo.strLogin == null || mDialupUpInfo.strLogin.length() == 0) {
					mLog.toLog(mDialupUpInfo.strSessionId + " : Login == null.");
					continue;
				}
				if (mDialupUpInfo.strIpAddr == null || mDialupUpInfo.strIpAddr.length() == 0) {
					mLog.toLog(mDialupUpInfo.strSessionId + " : IpAddr == null.");
					continue;
				}

				// ----------------------------------------------------------------
				// 创建上网事件
				// ----------------------------------------------------------------
				Date mStartT = JTools.getDateFormat(mDialupUpInfo.strStartT, SessionOpcodeHandle.STR_TIME_FORMAT);
				
				Poid mPoid = mSessionDialupBean.getPoid(mDialupUpInfo.strIpAddr);
				if (mPoid == null) {
					mSessionDialupBean.create(
							mDialupUpInfo.strLogin, 
							mDialupUpInfo.strIpAddr, 
							mStartT, 
							mDialupUpInfo.strNasIp, 
							mDialupUpInfo.strNASPort,
							mDialupUpInfo.strIpV6Addr);
				} else {
					mSessionDialupBean.update(
							mPoid, 
							mDialupUpInfo.strLogin, 
							mDialupUpInfo.strIpAddr, 
							mStartT, 
							mDialupUpInfo.strNasIp, 
							mDialupUpInfo.strNASPort,
							mDialupUpInfo.strIpV6Addr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
