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
		// Only StopToFileHandle counters are shown here; StopToFileHandle2 keeps its own counters.
		System.out.println("	SessTErrTotal		"+StopToFileHandle.objSessErrCount.getValue());
		System.out.println("	SessTErrPerXX		"+StopToFileHandle.objSessErrPer.clear());
		System.out.println("----------------------------------------");
	}
}
