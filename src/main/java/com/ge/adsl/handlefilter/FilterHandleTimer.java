/*
 * On each tick, prints status lines for the two Alteon senders under the names
 * HandleFilterMainServer gave them, then a separator.
 */
package com.ge.adsl.handlefilter;

import com.ge.adsl.handle.HandleTimer;

/**
 * 统计定时器
 *
 */
public class FilterHandleTimer extends HandleTimer {
	
	/**
	 * 统计显示模块
	 */
	public void runItem(boolean bPrint) {
		super.runItem(false);
		printlnAlteonServer3("FILTER_ALTEON_START", "AlteonStart");
		printlnAlteonServer3("FILTER_ALTEON_STOP", "AlteonStop");
		System.out.println("----------------------------------------");
	}
}
