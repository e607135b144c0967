package com.ge.adsl.handlesavefile;

import com.ge.adsl.handle.HandleTimer;

/**
 * 统计定时器
 *
 */
public class SaveFileHandleTimer extends HandleTimer {
	
	/**
	 * 统计显示模块
	 */
	public void runItem(boolean bPrint) {
		super.runItem(false);
		// Both stop handles keep their own counters; only the one the ini names counts.
		System.out.println("	SessTErrTotal		"+(StopToFileHandle.objSessErrCount.getValue()+StopToFileHandle2.objSessErrCount.getValue()));
		System.out.println("	SessTErrPerXX		"+(StopToFileHandle.objSessErrPer.clear()+StopToFileHandle2.objSessErrPer.clear()));
		System.out.println("----------------------------------------");
	}
}
