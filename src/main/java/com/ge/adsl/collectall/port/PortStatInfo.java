/*
 * Holds the counters for one port, identified by the BRAS IP and the five VCI, VPI and VLAN fields
 * copied from a ControlInfo. getKey joins those six values into the PORT_MAP key, getTotal sums
 * the counters for sorting, and toString renders a report line.
 */
package com.ge.adsl.collectall.port;

import com.ge.adsl.parsebinding.ControlInfo;

class PortStatInfo {
	public String strBrasIp = null;
	public String strVci = null;
	public String strVpi = null;
	public String strVlan = null;
	public String strPVlan = null;
	public String strSVlan = null;
	public long nAuth = 0;
	public long nStart = 0;
	public long nStop = 0;
	/**
	 * mControlInfo must be non-null, since its fields are read directly.
	 */
	public PortStatInfo(String strBrasIp,ControlInfo mControlInfo) {
		super();
		this.strBrasIp = strBrasIp;
		this.strVci = mControlInfo.strVci;
		this.strVpi = mControlInfo.strVpi;
		this.strVlan = mControlInfo.strVlan;
		this.strPVlan = mControlInfo.strPVlan;
		this.strSVlan = mControlInfo.strSVlan;
	}
	
	public long getTotal() {
		return nAuth+nStart+nStop;
	}
	
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Key=");
		strBuf.append(this.getKey());
		strBuf.append(", Total=");
		strBuf.append(this.getTotal());
		strBuf.append(", Auth=");
		strBuf.append(this.nAuth);
		strBuf.append(", Start=");
		strBuf.append(this.nStart);
		strBuf.append(", Stop=");
		strBuf.append(this.nStop);
		return strBuf.toString();
	}
	
	public String getKey() {
		return new StringBuilder(String.valueOf(this.strBrasIp))
			.append("|").append(strVci)
			.append("|").append(strVpi)
			.append("|").append(strVlan)
			.append("|").append(strPVlan)
			.append("|").append(strSVlan)
			.toString(); 
	}
	
}
