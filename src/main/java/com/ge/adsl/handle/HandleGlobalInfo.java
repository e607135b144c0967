/*
 * Singleton holding the settings from the "Global" section of an INI file in the working
 * directory: network name, ports, health flags, handler class names, thread counts, pool sizes and
 * the timer period. getHandleGlobalInfo(String) creates and loads it once. The no-argument getter
 * returns null until that call has been made. If the file fails to load, the path is printed and
 * the process exits.
 */
package com.ge.adsl.handle;

import com.ge.util.IniOperation;

import java.io.File;

public class HandleGlobalInfo {

	public String strNetworkName = null;
	/**
	 * These initial values hold only until init overwrites them with values read from the file.
	 */
	public int nStartPort = 1646;
	public int nStopPort = 1647;
	public boolean bStartHealth = true;
	public boolean bStopHealth = true;
	public String strStartHandle = null;
	public int nStartThreadSize = 0;
	public int nStartPool = 0;
	public String strStopHandle = null;
	public int nStopThreadSize = 0;
	public int nStopPool = 0;
	public int nTimerT = 0;
	/**
	 * Kept after loading so that HandleServer can pass it to every Handle. It is set to null when
	 * loading fails.
	 */
	public IniOperation mIni = null;
	private HandleGlobalInfo() {
		
	}
	
	/**
	 * Returns false only when loadIni fails. Every value is printed to stdout as it is read.
	 */
	private boolean init(String strIniFilePath) {
		mIni = new IniOperation();
		boolean bSucc = mIni.loadIni(strIniFilePath);
		if(!bSucc) {
			mIni = null;
			return false;
		}
		String strKey = "Global";
		strNetworkName = mIni.getKeyValue(strKey,"NetworkName");
		System.out.println("\tNetworkName:\t\t"+strNetworkName);
		nStartPort = (int) mIni.getKeyValueInt(strKey,"StartPort");
		System.out.println("\tStartPort:\t\t"+nStartPort);
		String strHealth = mIni.getKeyValue(strKey,"StartHealth");
		System.out.println("\tStartHealth:\t\t"+strHealth);
		// Only the exact, case-sensitive text "true" after trimming enables health, so "True" or
		// "yes" gives false.
		if(strHealth.trim().equals("true")) {
			bStartHealth = true; 
		} else {
			bStartHealth = false;
		}
		strStartHandle = mIni.getKeyValue(strKey,"StartHandle");
		System.out.println("\tStartHandle:\t\t"+strStartHandle);
		nStartPool = (int) mIni.getKeyValueInt(strKey,"StartPool");
		System.out.println("\tStartPool:\t\t"+nStartPool);
		nStartThreadSize = (int) mIni.getKeyValueInt(strKey,"StartThreadSize");
		System.out.println("\tStartThreadSize:\t"+nStartThreadSize);
		nStopPort = (int) mIni.getKeyValueInt(strKey,"StopPort");
		System.out.println("\tStopPort:\t\t"+nStopPort);
		strHealth = mIni.getKeyValue(strKey,"StopHealth");
		System.out.println("\tStopHealth:\t\t"+strHealth);
		if(strHealth.trim().equals("true")) {
			bStopHealth = true; 
		} else {
			bStopHealth = false;
		}
		strStopHandle = mIni.getKeyValue(strKey,"StopHandle");
		System.out.println("\tStopHandle:\t\t"+strStopHandle);
		nStopPool = (int) mIni.getKeyValueInt(strKey,"StopPool");
		System.out.println("\tStopPool:\t\t"+nStopPool);
		nStopThreadSize = (int) mIni.getKeyValueInt(strKey,"StopThreadSize");
		System.out.println("\tStopThreadSize:\t\t"+nStopThreadSize);
		// TimerT is read in seconds; collectors multiply it by 1000 before passing it to setTimer.
		nTimerT = (int) mIni.getKeyValueInt(strKey,"TimerT");
		System.out.println("\tTimerT:\t\t\t"+nTimerT+"S");
		return true;
	}
	
	private static HandleGlobalInfo mHandleGlobalInfo = null;
	
	/**
	 * Being synchronized, concurrent first calls load the file only once. Later calls ignore
	 * strFileName and return the first instance. For example, a working directory of /opt/app and
	 * "handle.ini" give /opt/app/handle.ini on Unix.
	 */
	public synchronized static HandleGlobalInfo getHandleGlobalInfo(String strFileName) {
		if(mHandleGlobalInfo == null) {
			mHandleGlobalInfo = new HandleGlobalInfo();
			String strIniFilePath = System.getProperty("user.dir")+File.separatorChar+strFileName;
			boolean bSucc = mHandleGlobalInfo.init(strIniFilePath);
			if(!bSucc) {
				System.err.println("File Not Find! strIniFilePath = "+strIniFilePath);
				System.exit(-1);
			}
		}
		return mHandleGlobalInfo;
	}
	
	public synchronized static HandleGlobalInfo getHandleGlobalInfo() {
		return mHandleGlobalInfo;
	}
}
