/*
 * Maps keys to values with optional least-recently-used eviction: mList keeps the keys with the
 * most recently used one first, and a put into a full pool removes the key at the tail. A capacity
 * of 0 means no limit. Pools built with a non-empty name are registered in a static map so
 * getCachePool can find them.
 */
package com.ge.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class CachePool {

	private Map mPool = null;
	private String strPoolName = null;
	private LinkedList mList = null;
	private int nCapacity = 0;//无限容量
	
	public CachePool(String strName, int nSize){
		mPool = new HashMap();
		mList = new LinkedList();
		nCapacity = nSize;
		strPoolName = strName;
		
		if(strPoolName != null && strPoolName.length() != 0){
			// A later pool with the same name replaces the earlier one in the registry.
			synchronized(mPoolMap){
				mPoolMap.put(strPoolName, this);
			}
		}
	}
	
	public CachePool(int nSize){
		this(null, nSize);
	}
	
	public Object get(Object objKey){
		synchronized(mPool){
			Object objValue = mPool.get(objKey);
			
			// Only a hit moves the key to the front; a miss leaves the order alone.
			if(objValue != null){
				mList.remove(objKey);
				
				mList.addFirst(objKey);
			}
			return objValue;
		}
	}
	
	public void put(Object objKey, Object objValue){
		synchronized(mPool){
			// With no limit, put does not record keys in mList, so nothing is ever evicted.
			if(nCapacity == 0){//无限容量
				mPool.put(objKey, objValue);
				return;
			}
			
			if(mPool.containsKey(objKey)){
				mList.remove(objKey);
			}else if(mPool.size() >= nCapacity){
				Object objLast = mList.removeLast();
				mPool.remove(objLast);
			}
			mPool.put(objKey, objValue);
			mList.addFirst(objKey);
		}
	}
	
	public int getSize(){
		synchronized(mPool){
			return mPool.size();
		}
	}
	
	private static Map mPoolMap = new HashMap();
	public static CachePool getCachePool(String strName){
		synchronized(mPoolMap){
			return (CachePool)mPoolMap.get(strName);
		}
	}
}
