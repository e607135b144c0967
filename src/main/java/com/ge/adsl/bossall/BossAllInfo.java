package com.ge.adsl.bossall;

/**
 * @file 系统公用数据定义类
 */

public class BossAllInfo {
	/**
	 * Kept as text because main copies it from args[0]; Main.run parses it with Integer.parseInt,
	 * so it must be a decimal integer.
	 */
	public static String STR_THREAD_COUNT = "30";		//线程数
	
	public static String STR_LOG = "";					//成功日志文件路径
	
	public static String STR_FAIL_LOG = "";				//失败日志文件路径
	
	public static String STR_DATA_FILE = "";			//待处理的数据
}
