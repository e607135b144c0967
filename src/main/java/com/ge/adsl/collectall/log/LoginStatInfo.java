/*
 * Holds one login's Auth, Start and Stop counters. getTotal sums them for sorting, and toString
 * renders a report line such as "Login=u1, Total=5, Auth=3, Start=1, Stop=1". HandleLogThread
 * updates the counters only while it holds LOGIN_MAP's lock.
 */
package com.ge.adsl.collectall.log;

class LoginStatInfo {
	public String strLogin = null;
	public long nAuth = 0;
	public long nStart = 0;
	public long nStop = 0;
	public LoginStatInfo(String strLogin) {
		super();
		this.strLogin = strLogin;
	}
	
	public long getTotal() {
		return nAuth+nStart+nStop;
	}
	
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Login=");
		strBuf.append(this.strLogin);
		strBuf.append(", Total=");
		strBuf.append(this.nAuth+this.nStart+this.nStop);
		strBuf.append(", Auth=");
		strBuf.append(this.nAuth);
		strBuf.append(", Start=");
		strBuf.append(this.nStart);
		strBuf.append(", Stop=");
		strBuf.append(this.nStop);
		return strBuf.toString();
	}
}
