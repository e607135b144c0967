package com.ge.adsl.band;

import com.ge.util.JTools;

/**
 *   Login and bandwidth pair parsed from one data line.
 */
public class BandInfo
{
	//账号信息
	public String    strLogin = null;
	//带宽信息
	public String    strBand = null;
	
	public BandInfo(){}

	/*
	 * 解析字符串
	 */
	public static BandInfo parse(String strData)
	{
		// A line must hold exactly two comma-separated fields, "login,band", e.g.
		// "user1,100m/100m"; any other count gives null.
		String[] arrItems = JTools.split(strData, ',');
		if(arrItems==null || arrItems.length != 2)
			return null;

		BandInfo mInfo = new BandInfo();
		mInfo.strLogin = arrItems[0];
		mInfo.strBand = arrItems[1];
		
		return mInfo;
	}
}
