/*
 * Writes start records to a log opened in init from the Global section, passing ".tmp" as the
 * suffix argument and turning timestamps off.
 */
package com.ge.adsl.handlesavefile;

import com.ge.util.log.Log;

/**
 * StartToFile处理模块：保存到文件
 *
 */

public class StartToFileHandle extends DataToFileHandle {
	/** Ini中的section名 */
	private static final String strKey = "Global";
	
	/**
	 * 初始化
	 */
	public void init(){
		String strLogPath = mIni.getKeyValue(strKey, "SaveStartPacketToLogPath");
		String strChangeT = mIni.getKeyValue(strKey, "SaveStartPacketChangeT");
		// SaveStartPacketChangeT must be an integer string; otherwise parseInt throws and init
		// fails.
		int nChangeT = Integer.parseInt(strChangeT);
		mLogSave = Log.getLog(strLogPath, nChangeT, ".tmp");
		mLogSave.setShowT(false);
	}
}
