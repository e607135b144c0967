/*
 * Base worker thread that loops forever taking string records from the shared mSynRecList, parsing
 * each into a DialupInfo and passing it to the subclass's doHandle. When a CachePool is set, a
 * record whose key is already in the pool is counted as filtered and skipped, so a repeated key is
 * handled once while the pool holds it. HandleServer calls setIni, setList and setPool, then init,
 * then start. run needs the list to be set first.
 */
package com.ge.adsl.handle;

import com.ge.adsl.DialupInfo;
import com.ge.util.CachePool;
import com.ge.util.Counter;
import com.ge.util.IniOperation;
import com.ge.util.SynLinkedList;

public abstract class Handle extends Thread {
	
	protected SynLinkedList mSynRecList = null;
	protected CachePool mCachePool = null;
	protected IniOperation mIni = null;
	
	/**
	 * The counters are static, so they are shared by every Handle thread. HandleTimer prints the
	 * totals and reads the Per counters through clear().
	 */
	public static Counter objTotalCount = new Counter();
	public static Counter objTotalPer = new Counter();
	public static Counter objFilterCount = new Counter();
	public static Counter objFilterPer = new Counter();

	public Handle() {
		super();
	}
	
	void setList(SynLinkedList mSynRecList) {
		this.mSynRecList = mSynRecList;
	}
	
	void setPool(CachePool mCachePool) {
		this.mCachePool = mCachePool;
	}
	
	void setIni(IniOperation mIni) {
		this.mIni = mIni;
	}
	
	public void run() {
		while(true) {
			String strData = (String) mSynRecList.removeFirst();
			try {
				DialupInfo mDialupInfo = DialupInfo.parse(strData);
				// The totals count every record that parses without an exception, including those
				// dropped below for a null result or an empty key.
				objTotalCount.increase();
				objTotalPer.increase();
				if(mDialupInfo == null) {
					continue;
				}
				
				String strKey = mDialupInfo.getKey();
				if(strKey == null || strKey.length() == 0) {
					continue;
				}
				// With no pool, de-duplication is off and every record with a key is handled.
				if(mCachePool == null) {
					doHandle(mDialupInfo);
					continue;
				}
				// skip records whose key is already cached
				synchronized (mCachePool) {
					Object obj = mCachePool.get(strKey);
					if(obj != null) {
						objFilterCount.increase();
						objFilterPer.increase();
						continue;
					}
					mCachePool.put(strKey, mDialupInfo);
				}
				
				doHandle(mDialupInfo);
			}catch (Exception e) {
				
				// An exception from parsing, the pool or doHandle is printed, and the loop goes on
				// with the next record.
				e.printStackTrace();
			}
		}
	}
	
	public abstract void init() throws Exception;
	
	public abstract void doHandle(Object data) throws Exception;

}
