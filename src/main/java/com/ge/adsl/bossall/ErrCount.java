package com.ge.adsl.bossall;

/**
 * @file 错误计数器
 */

public class ErrCount {
	private int count = 0;
	
	/**
	 * Private, so the only instance is the one getInist returns.
	 */
	private ErrCount(){}
	
	/**
	 * @brief 计数递增
	 */
	public synchronized void incr(){
		count++;
	}
	
	/**
	 * @return 返回计数
	 */
	public synchronized int getCount(){
		return count;
	}
	
	/**
	 * @brief 清除计数
	 */
	public synchronized void clear(){
		count = 0;
	}
	
	/**
	 * Created eagerly at class load, so getInist never returns null and needs no locking.
	 */
	private static ErrCount mErrCount = new ErrCount();
	
	/**
	 * @return 返回错误计数器单例对象
	 */
	public static ErrCount getInist(){
		return mErrCount;
	}
}
