/*
 * Holds the five line identifiers built by AdslControlInfoAnalyze, each null when no rule or
 * attribute supplied it, and renders them as text in two layouts.
 */
package com.ge.adsl.parsebinding;

public class ControlInfo {
	
	public String strVci = null;
	
	public String strVpi = null;
	
	public String strVlan = null;
	
	public String strPVlan = null;
	
	public String strSVlan = null;
	
	/**
	 * One field per line: name, tabs, '=' and value, each line ending in CRLF.
	 */
	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Vci").append("\t\t=").append(strVci).append("\r\n");
		strBuf.append("Vpi").append("\t\t=").append(strVpi).append("\r\n");
		strBuf.append("Vlan").append("\t\t=").append(strVlan).append("\r\n");
		strBuf.append("PVlan").append("\t\t=").append(strPVlan).append("\r\n");
		strBuf.append("SVlan").append("\t\t=").append(strSVlan).append("\r\n");
		return strBuf.toString();
	}
	
	/**
	 * Single-line form; a null field appears as the text null, as in Vci:null.
	 */
	public String toDescrString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Vci:").append(strVci);
		strBuf.append(",Vpi:").append(strVpi);
		strBuf.append(",Vlan:").append(strVlan);
		strBuf.append(",PVlan:").append(strPVlan);
		strBuf.append(",SVlan:").append(strSVlan);
		return strBuf.toString();
	}
}
