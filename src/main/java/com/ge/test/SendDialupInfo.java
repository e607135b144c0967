/*
 * Loads the Alteon settings file, fills the SynLinkedLists named "START" and "STOP" with 10000
 * start records and 10000 stop records as strings, prints both list sizes, and then creates and
 * starts one AlteonServer for each list. Both lists are completely filled before either server
 * starts, with the stop server started first.
 */
package com.ge.test;

import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.DialupUpInfo;
import com.ge.util.JTools;
import com.ge.util.SynLinkedList;
import com.ge.util.commons.alteon.AlteonException;
import com.ge.util.commons.alteon.AlteonGlobalInfo;
import com.ge.util.commons.alteon.AlteonServer;
import com.ge.util.commons.alteon.AlteonServerManage;

import java.util.Date;

public class SendDialupInfo {

	public static void main(String[]args) throws AlteonException{
		// The global settings are loaded before any AlteonServer is created further down.
		AlteonGlobalInfo.loadAlteonGlobalInfoByName("AlteonCollect.ini");
		
		SynLinkedList mSynStart = SynLinkedList.getSynLinkedList("START");
		SynLinkedList mSynStop = SynLinkedList.getSynLinkedList("STOP");

		for(int j = 0 ; j < 10000; j++){
			DialupUpInfo mInfo = new DialupUpInfo();
			mInfo.strLogin = "ln_boss_gd_test_09";
			mInfo.strIpAddr = "127.0.0.1";
			mInfo.strNasIp = "127.0.0.1";
			// Session ids run from 0 to 9999 in both loops, so start record j and stop record j
			// carry the same id.
			mInfo.strSessionId = String.valueOf(j);
			mInfo.strStartT = JTools.dateToTimeStampStr(new Date(), "yyyyMMddHHmmss.SSS");
			
			mSynStart.addLast(mInfo.toString());
		}
		
		
		for(int j = 0 ; j < 10000; j++){
			DialupDownInfo mInfo = new DialupDownInfo();
			mInfo.strLogin = "ln_boss_gd_test_09";
			mInfo.strIpAddr = "127.0.0.1";
			mInfo.strNasIp = "127.0.0.1";
			mInfo.strSessionId = String.valueOf(j);
			mInfo.strSessionT = "3600";
			mInfo.strStopT = JTools.dateToTimeStampStr(new Date(), "yyyyMMddHHmmss.SSS");
			mInfo.strClass = "CLASS_0_1_2_3";
			mInfo.strInputOctets = "1024";
			mInfo.strOutputOctets = "1024";
			mInfo.strInputPackets = "1024";
			mInfo.strOutputPackets = "1024";
			mInfo.strNasPort = "1024";
			mInfo.strNasPortId = "1024";
			mInfo.strCallingStationId = "1024";
			mInfo.strAcctTerminateCause = "0";
			mSynStop.addLast(mInfo.toString());
		}
		
		System.out.println(mSynStart.getSize());
		System.out.println(mSynStop.getSize());
		
		// Each server gets the list it is meant to drain; the stop list is passed to the server
		// named for STOP and started first.
		AlteonServer mAlteonStop = AlteonServerManage.createAlteonServer("COLLECT_ALTEON_STOP", mSynStop);
		mAlteonStop.start();
		
		AlteonServer mAlteonStart = AlteonServerManage.createAlteonServer("COLLECT_ALTEON_START", mSynStart);
		mAlteonStart.start();
	}
}
