/*
 * Holds process-wide settings read from an ini file. The Global section supplies the schedule, the
 * BSS file path, the server address, the log, error and output directories, and the portal context
 * name. Numbered School_N sections fill a map of XYCardSchoolInfo keyed by ID.
 * getGlobalInfo(String) must run once to load and cache the instance, and getGlobalInfo() then
 * returns it.
 */
package com.ge.adsl.xycard;

import com.ge.util.IniOperation;
import com.ge.util.JTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

class XYCardGlobalInfo {
	public String strStartT = null;
	public long nSleepT = 10;
	
	public String strBssFilePath = null;
	public String strServerIp = null;
	public int nServerPort = 0;
	
	public String strLogPath = null;
	public String strErrPath = null;
	public String strOutputPath = null;
	
	public String strInfranetName = null;
	
	
	/**
	 * Maps each school ID string to its XYCardSchoolInfo.
	 */
	public Map arrSchoolInfo = null;
	
	/**
	 * Returns false only when loadIni fails; once the file loads it always returns true.
	 */
	private boolean init(String strIniFilePath) {
		IniOperation mIni = new IniOperation();
		
		boolean bSucc = mIni.loadIni(strIniFilePath);
		
		if(!bSucc) {
			mIni = null;
			return false;
		}
		
		String strKey = "Global";
		strStartT = mIni.getKeyValue(strKey, "StartT");
		nSleepT = mIni.getKeyValueInt(strKey, "SleepT");
		strBssFilePath = mIni.getKeyValue(strKey, "BssFilePath");
		// A path of logs becomes logs/, while logs/ and logs\ stay unchanged.
		if (!strBssFilePath.endsWith("/") && !strBssFilePath.endsWith("\\")) {
			strBssFilePath += "/";
		}
		
		strServerIp = mIni.getKeyValue(strKey, "ServerIp");
		nServerPort = (int)mIni.getKeyValueInt(strKey, "ServerPort");
		
		strLogPath = mIni.getKeyValue(strKey, "LogPath");
		if (!strLogPath.endsWith("/") && !strLogPath.endsWith("\\")) {
			strLogPath += "/";
		}
		
		//create the directory path
		JTools.createFile(strLogPath);
		
		strErrPath = mIni.getKeyValue(strKey, "ErrPath");
		if (!strErrPath.endsWith("/") && !strErrPath.endsWith("\\")) {
			strErrPath += "/";
		}
		
		//same like above
		JTools.createFile(strErrPath);
		
		strOutputPath = mIni.getKeyValue(strKey, "OutputPath");
		if (!strOutputPath.endsWith("/") && !strOutputPath.endsWith("\\")) {
			strOutputPath += "/";
		}
		
		//same like above 
		JTools.createFile(strOutputPath);
		
		strInfranetName = mIni.getKeyValue(strKey, "InfranetName");
		
		arrSchoolInfo = new HashMap();
		String strTemp = "School_";
		int nItem = 1;
		// Sections are read as School_1, School_2 and so on, stopping at the first without an ID,
		// so a gap such as School_1 then School_3 drops School_3 and every later section. A
		// repeated ID replaces the earlier entry.
		while(true) {
			String strSection = strTemp + String.valueOf(nItem);
			String strId = mIni.getKeyValue(strSection, "ID");
			
			if(strId == null) {
				break;
			}
			
			XYCardSchoolInfo mSchoolInfo = new XYCardSchoolInfo();
			mSchoolInfo.strID = strId;
			mSchoolInfo.strCity= mIni.getKeyValue(strSection, "City");
			mSchoolInfo.strDomain = mIni.getKeyValue(strSection, "Domain");
			mSchoolInfo.strRate = mIni.getKeyValue(strSection, "Rate");
			mSchoolInfo.strBandWidth = mIni.getKeyValue(strSection, "BandWidth");
			mSchoolInfo.strDes = mIni.getKeyValue(strSection, "Des");
			
			arrSchoolInfo.put(strId, mSchoolInfo);
			
			nItem++;
		}
		
		return true;
	}
	
	private static XYCardGlobalInfo mXYCardInfo = null;
	/**
	 * Loads once under the class lock, so the first caller's file name wins and later names are
	 * ignored. The file is resolved against the classpath root, and + is pre-encoded as %2B so URL
	 * decoding keeps it. A failed load ends the process with status -1.
	 */
	public synchronized static XYCardGlobalInfo getGlobalInfo(String strFileName) {
		if(mXYCardInfo == null) {
			XYCardGlobalInfo mInfo = new XYCardGlobalInfo();
			
			String strIniFilePath = null;
			try {
				strIniFilePath = URLDecoder.decode((XYCardGlobalInfo.class.getResource("/").getPath() + strFileName).replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			
			boolean bSucc = mInfo.init(strIniFilePath);
			
			if(!bSucc) {
				System.err.println("File Not Find! strIniFilePath = " + strIniFilePath);
				System.exit(-1);
			}
			mXYCardInfo = mInfo;
		}
		
		return mXYCardInfo;
	}
	
	/**
	 * Never loads anything; it returns null until the String overload has succeeded.
	 */
	public synchronized static XYCardGlobalInfo getGlobalInfo() {
		if(mXYCardInfo != null) {
			return mXYCardInfo;
		} else {
			return null;
		}
	}
}
