/*
 * Holds a long count whose every read and update locks one private object, so concurrent increase,
 * decrease and clear calls do not lose updates.
 */
package com.ge.util;

public class Counter {
	private Object objCountLock = new Object();
	private long nCount = 0;
	
	public Counter(){
		this.nCount = 0;
	}
	
	public Counter(long init){
		this.nCount = init;
	}
	
	public long getValue(){
		synchronized(objCountLock){
			return nCount;
		}
	}
	
	/**
	 * 清除数值
	 * @return 清除数值前的数值
	 */
	public long clear(){
		long nTemp = 0;
		// Reading and resetting under one lock means no increase can slip in between them and be
		// lost.
		synchronized(objCountLock){
			nTemp = nCount;
			nCount = 0;
		}
		
		return nTemp;
	}
	
	public void increase(){
		synchronized(objCountLock){
			nCount += 1;
		}
	}

	public void increase(long nLen){
		synchronized(objCountLock){
			nCount += nLen;
		}
	}

	public void decrease(){
		synchronized(objCountLock){
			nCount -= 1;
		}
	}
}
