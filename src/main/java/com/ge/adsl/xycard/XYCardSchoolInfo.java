/*
 * Plain holder for the values of one School_N ini section.
 */
package com.ge.adsl.xycard;

class XYCardSchoolInfo {
	public String strID = null;
	public String strCity = null;
	public String strDomain = null;
	public String strRate = null;
	public String strBandWidth = null;
	public String strDes = null;
}
