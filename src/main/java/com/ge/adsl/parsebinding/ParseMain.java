/*
 * Runs one parse by hand: loads rules from the PIN74 database, fills a sample DialupDownInfo, and
 * prints the resulting ControlInfo and the milliseconds the parse took.
 */
package com.ge.adsl.parsebinding;

import com.ge.adsl.DialupDownInfo;

public class ParseMain {

	public static void main(String[] args) {
		AdslRuleInfoManage.loadAdslRuleInfoManage("PIN74");
		DialupDownInfo mDialupDownInfo = new DialupDownInfo();
		mDialupDownInfo.strNasIp = "203.0.113.17";
		mDialupDownInfo.strNasPort = "-1586052316";
		mDialupDownInfo.strNasPortId = "slot=5;subslot=0;port=1;vlanid=804;vlanid2=1900;";
		// The session id is left null, so a rule pointing at Acct-Session-Id yields null.
		long n = System.currentTimeMillis();
		ControlInfo mInfo = AdslControlInfoAnalyze.parse(mDialupDownInfo);
		System.out.println(mInfo);
		System.out.println(System.currentTimeMillis() - n);
	}

}
