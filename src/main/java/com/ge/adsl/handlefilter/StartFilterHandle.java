/*
 * Filter handle for start records, appending to the list named "FILTER_START_RESULT".
 */
package com.ge.adsl.handlefilter;

/**
 * 上网话单过滤模块：放入结果ArrayList
 *
 */
public class StartFilterHandle extends FilterHandle {

	/**
	 * 构造函数
	 */
	public StartFilterHandle(){
		super("FILTER_START_RESULT");
	}

}
