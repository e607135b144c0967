/*
 * Records RADIUS packets that fail validation. One shared instance, created on the first getInit
 * call, writes each rejected packet as one line to one of two logs named in CollectGlobalInfo. It
 * also counts the packet in a static counter per error code: code 1 marks missing required fields,
 * code 2 a bad session time.
 */
package com.ge.adsl.collect;

import com.ge.util.Counter;
import com.ge.util.log.Log;

import java.util.HashMap;
import java.util.Map;

import unnamed.RadiusPacket;

class ErrLog {
	// 缺少必要字段错误计数器
	public static Counter objArgsErr = new Counter();
	// 会话时长有误,断线时间错误计数器
	public static Counter objTimeErr = new Counter();

	// 缺少必要字段错误日志
	private Log mArgsErrLog;
	// 会话时长有误,断线时间错误日志
	private Log mTimeErrLog;
	// 键-错误码(1:缺少必要字段 2:会话时长有误) 值-错误信息
	private static Map errMap;

	static {
		errMap = new HashMap();
		errMap.put(1, "REQUISITE_FIELD_MISSING");
		errMap.put(2, "SES_TIME_ERROR");
	}

	public static ErrLog mErrLog = null;

	public static synchronized ErrLog getInit() {
		if (mErrLog != null) {
			return mErrLog;
		}
		mErrLog = new ErrLog();
		return mErrLog;
	}

	private ErrLog() {
		super();
		mArgsErrLog = new Log(CollectGlobalInfo.getCollectGlobalInfo().strPackageErrLog, 10240);
		mTimeErrLog = new Log(CollectGlobalInfo.getCollectGlobalInfo().strSessionTimeErrLog, 10240);
	}

	public void toErrLog(int errCode, RadiusPacket packet) {
		// 计数器增加
		if (errCode == 1) {
			objArgsErr.increase();
		} else if (errCode == 2) {
			objTimeErr.increase();
		}
		String str = packet.toString(false);
		// 换行符处理
		str = str.replaceAll("\n", "，");
		// Newlines were turned into commas so the packet fits on one line; e.g. code 2 ends the
		// line with 错误说明：SES_TIME_ERROR. Codes other than 1 and 2 are neither counted nor written.
		str = str + "，错误说明：" + getErrDes(errCode);
		if (errCode == 1) {
			mArgsErrLog.println(str);
			mArgsErrLog.printVolumnSize();
		} else if (errCode == 2) {
			mTimeErrLog.println(str);
			mTimeErrLog.printVolumnSize();
		}
	}

	private static String getErrDes(int errCode) {
		String errDes = null;
		Integer key = new Integer(errCode);
		if (errMap.containsKey(key)) {
			errDes = (String) errMap.get(key);
		} else {
			errDes = "ERROR";
		}
		return errDes;
	}
}
