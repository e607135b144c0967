/*
 * Worker loop for offline records that looks up the session record by IP and login through the
 * SessionDialupBean and stores the parsed stop time on it. Records lacking a login or IP are
 * logged and skipped, and a record with no match is dropped without a log line. Exceptions are
 * printed without ending the loop.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupDownInfo;
import com.ge.util.JTools;
import com.portal.pcm.Poid;

import java.util.Date;

public class StopOpcodeHandle74 extends OpcodeHandle74 {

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
				//更新上网记录的下线时间
				//----------------------------------------------------------------
				Poid mEventPoid = mSessionDialupBean.getPoid(mDialupDownInfo.strIpAddr, mDialupDownInfo.strLogin);
				if( mEventPoid == null ){
					continue;
				}
				
				// The stop time is parsed only after a match is found, so an unmatched record is
				// never parsed.
				Date mStopT = JTools.getDateFormat(mDialupDownInfo.strStopT, SessionOpcodeHandle.STR_TIME_FORMAT);
				mSessionDialupBean.update(mEventPoid, mStopT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
