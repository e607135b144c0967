/*
 * Worker loop for online records. It takes each DialupUpInfo from the queue, skips records without
 * a login or IP, and looks up the service by login. It then either creates an event for the IP or
 * updates the event already found. An exception in one record is printed and does not end the
 * thread.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupUpInfo;
import com.ge.util.JTools;
import com.portal.pcm.Poid;

import java.util.Date;

public class StartOpcodeHandle extends OpcodeHandle62 {

	@Override
	public void run() {
		while (true) {
			try {
				DialupUpInfo mDialupUpInfo = (DialupUpInfo)mLinkedList.removeFirst();
				// A null from the queue is skipped, and the loop asks again.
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
				Poid mServicePoid = mServiceBean.getServicePoid(mDialupUpInfo.strLogin);
				if (mServicePoid == null) {
					mLog.toLog(mDialupUpInfo.strSessionId + " : " + mDialupUpInfo.strLogin + " Not Find ServicePoid.");
					continue;
				}

				Date mStartT = JTools.getDateFormat(mDialupUpInfo.strStartT, SessionOpcodeHandle.STR_TIME_FORMAT);
				Poid mEventPoid = mEventBean.getEventPoid(mDialupUpInfo.strIpAddr);
				// With no event found for this IP a new one is created; otherwise the found event
				// is updated with this login, service, start time and NAS data.
				if (mEventPoid == null) {
					mEventBean.createEvent(
							mDialupUpInfo.strLogin, 
							mServicePoid, 
							mDialupUpInfo.strIpAddr, 
							mStartT, 
							mDialupUpInfo.strNasIp, 
							mDialupUpInfo.strNASPort);
				} else {
					mEventBean.updateEvent(
							mEventPoid, 
							mDialupUpInfo.strLogin, 
							mServicePoid, 
							mStartT, 
							mDialupUpInfo.strNasIp, 
							mDialupUpInfo.strNASPort);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
