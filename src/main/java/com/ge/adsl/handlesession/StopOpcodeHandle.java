/*
 * Worker loop for offline records. Each DialupDownInfo with a login and IP is matched to its
 * service by login, then to an event by IP and service, and that event gets the parsed stop time.
 * Records whose service or event is not found are dropped, and only a missing service is logged.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupDownInfo;
import com.ge.util.JTools;
import com.portal.pcm.Poid;

import java.util.Date;

public class StopOpcodeHandle extends OpcodeHandle62 {
	
	@Override
	public void run() {
		while (true) {
			try {
				DialupDownInfo mDialupDownInfo = (DialupDownInfo)mLinkedList.removeFirst();
				if(mDialupDownInfo == null){
					continue;
				}
				
				if( mDialupDownInfo.strLogin == null || mDialupDownInfo.strLogin.length() == 0 ){
					mLog.toLog( mDialupDownInfo.strSessionId+" : Login == null." );
					continue;
				}
				if( mDialupDownInfo.strIpAddr == null || mDialupDownInfo.strIpAddr.length() == 0 ){
					mLog.toLog( mDialupDownInfo.strSessionId+" : IpAddr == null." );
					continue;
				}
				
				//----------------------------------------------------------------
				//更新上网事件的下线时间
				//----------------------------------------------------------------
				Poid mServicePoid = mServiceBean.getServicePoid( mDialupDownInfo.strLogin );
				if( mServicePoid == null ){
					mLog.toLog( mDialupDownInfo.strSessionId+" : "+mDialupDownInfo.strLogin+" Not Find ServicePoid." );
					continue;
				}
				// Unlike the start worker's lookup by IP alone, this lookup also takes the service
				// poid.
				Poid mEventPoid = mEventBean.getEventPoid(mDialupDownInfo.strIpAddr, mServicePoid);
				if( mEventPoid == null ){
					continue;
				}
				
				Date mStopT = JTools.getDateFormat(mDialupDownInfo.strStopT, SessionOpcodeHandle.STR_TIME_FORMAT);
				mEventBean.updateEvent(mEventPoid, mStopT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
