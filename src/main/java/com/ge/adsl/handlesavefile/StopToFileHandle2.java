/*
 * Applies the same session-time check, CDR logging and 1024 octet floor as StopToFileHandle, with
 * its own static counters and limits. It saves a different form: the record is converted to a
 * DialupEventInfo, and that object's toBSSString result is written. init must run first to load
 * the limits and open both logs.
 */
package com.ge.adsl.handlesavefile;

import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.DialupEventInfo;
import com.ge.util.Counter;
import com.ge.util.log.Log;

/**
 * StopToFile处理模块：保存到文件
 *
 */

public class StopToFileHandle2 extends DataToFileHandle {
	/** Ini中的section名 */
	private static final String strKey = "Global";
	
	/** 话单时长错误数 */
	public static Counter objSessErrCount = new Counter();
	/** 错误百分比(话单不完整 */
	public static Counter objSessErrPer = new Counter();
	/**
	 * Static, so all instances share these limits. A configured 0 at init falls back to these
	 * defaults.
	 */
	private static long nMinSessTime = 10;
	private static long nMaxSessTime = 345600;
	private static long nOffSetSessTime = 14400;
	
	/**
	 * 初始化
	 */
	public void init(){
		String strLogPath = mIni.getKeyValue(strKey, "SaveStopPacketToLogPath");
		String strChangeT = mIni.getKeyValue(strKey, "SaveStopPacketChangeT");
		int nChangeT = Integer.parseInt(strChangeT);
		mLogSave = Log.getLog(strLogPath, nChangeT, ".tmp");
		mLogSave.setShowT(false);
		nMinSessTime = mIni.getKeyValueInt(strKey, "MinSessionTime");
		if (nMinSessTime == 0) nMinSessTime = 10;
		nMaxSessTime = mIni.getKeyValueInt(strKey, "MaxSessionTime");
		if (nMaxSessTime == 0) nMaxSessTime = 345600;
		nOffSetSessTime = mIni.getKeyValueInt(strKey, "OffSetSessionTime");
		if (nOffSetSessTime == 0) nOffSetSessTime = 14400;
		
		String strCdrLogPath = mIni.getKeyValue(strKey, "SaveCdrPacketToLogPath");
		mCdrLog = Log.getSystemLog(strCdrLogPath);
		mCdrLog.setShowT(true);
	}

	private static Log mCdrLog = null;
	/**
	 * 话单保存文件入口
	 */
	public void doHandle(Object obj) {
		if(obj == null) return;
		// Input must be a DialupDownInfo whose strSessionT parses as a long; otherwise the cast or
		// parseLong throws and nothing is saved.
		DialupDownInfo mRadiusInfo = (DialupDownInfo)obj;

		long nSessionT = Long.parseLong(mRadiusInfo.strSessionT);
		// With the defaults, 5 gives Invalid-02 and its time becomes "0". 350000 is at most 360000
		// (max plus offset), so it gives Invalid-01 and is kept. 400000 gives Invalid-04 and
		// becomes "0". Zero and negative times pass unflagged.
		if ((0 < nSessionT && nSessionT < nMinSessTime) || nMaxSessTime < nSessionT) {//(0,min) or (max,$)
			// These counters are separate from StopToFileHandle's; SaveFileHandleTimer adds both.
			objSessErrCount.increase();
			objSessErrPer.increase();
			String strCdrFlag = null;
			if(0 <= nSessionT && nSessionT < nMinSessTime) {
				mRadiusInfo.strSessionT = "0";
				strCdrFlag = "Invalid-02";
			} else if (nSessionT > nMaxSessTime && nSessionT <= nMaxSessTime+nOffSetSessTime) {
				strCdrFlag = "Invalid-01";
			} else {
				mRadiusInfo.strSessionT = "0";
				strCdrFlag = "Invalid-04";
			}

			StringBuffer sb = new StringBuffer();
			sb.append("User-Name:");				sb.append(mRadiusInfo.strLogin);
			sb.append("\tAcct-Session-Id:");		sb.append(mRadiusInfo.strSessionId);
			sb.append("\tNAS-IP-Address:");			sb.append(mRadiusInfo.strNasIp);
			sb.append("\tAcct-Session-Time:");		sb.append(mRadiusInfo.strSessionT);
			sb.append("\tPseudo-CPCDRFlag:[");		sb.append(strCdrFlag);
			// The value as first parsed follows "]:", even when strSessionT was rewritten to "0".
			sb.append("]:");						sb.append(nSessionT);
			mCdrLog.toLog(sb.toString());
		}
		// A null value, or a number below 1024, becomes "1024": "500" becomes "1024". A value that
		// does not parse is kept unchanged.
		if (mRadiusInfo.strInputOctets==null) {
			mRadiusInfo.strInputOctets = "1024";
		} else {
			try {
				long nInputOctets = Long.parseLong(mRadiusInfo.strInputOctets);
				if(nInputOctets < 1024) {
					mRadiusInfo.strInputOctets = "1024";
				}
			} catch (Exception e) {}
		}
		if (mRadiusInfo.strOutputOctets==null) {
			mRadiusInfo.strOutputOctets = "1024";
		} else {
			try {
				long nOutputOctets = Long.parseLong(mRadiusInfo.strOutputOctets);
				if(nOutputOctets < 1024) {
					mRadiusInfo.strOutputOctets = "1024";
				}
			} catch (Exception e) {}
		}
		
		//DialupDownInfo 转成 DialupEventInfo来进行处理
		DialupEventInfo mDialupEventInfo = DialupEventInfo.parseRadiusPacket(mRadiusInfo);
		// The conversion runs after the counters, CDR log and octet edits. A record it rejects
		// with null is therefore still counted and CDR-logged, but not saved.
		if(mDialupEventInfo == null) return;
		
		//保存
		super.doHandle(mDialupEventInfo.toBSSString());
	}

}
