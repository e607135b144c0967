package com.ge.adsl.bossall;

/**
 * @file 计数类
 */

public class Count {
	private long count = 0;
	
	/**
	 * @brief 计数递增
	 */
	public synchronized void incr(){
		// Synchronized so that increments from several threads at once are not lost.
		count++;
	}
	
	/**
	 * @return 返回计数
	 */
	public synchronized long getCount(){
		// Synchronized so the reader never sees a 64-bit value half written.
		return count;
	}
}
