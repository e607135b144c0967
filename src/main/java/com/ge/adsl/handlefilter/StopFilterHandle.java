/*
 * Filter handle for stop records, appending to the list named "FILTER_STOP_RESULT".
 */
package com.ge.adsl.handlefilter;

/**
 * 下线话单过滤模块：放入结果ArrayList
 *
 */
public class StopFilterHandle extends FilterHandle {
	
	/**
	 * 构造函数
	 */
	public StopFilterHandle(){
		super("FILTER_STOP_RESULT");
	}

}
