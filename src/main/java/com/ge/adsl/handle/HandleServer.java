/*
 * Starts the service: loads the global settings, then sets up the start side and then the stop
 * side in turn. A side is set up only when its port is not -1 and its handler class name is
 * non-empty. Each side gets a SynLinkedList looked up by name, an optional CachePool, an
 * AlteonClient that fills the list, and the configured number of handler threads reading from it.
 * The names "HANDLE_START" and "HANDLE_STOP" are the ones HandleTimer reports on.
 */
package com.ge.adsl.handle;

import com.ge.util.CachePool;
import com.ge.util.SynLinkedList;
import com.ge.util.commons.alteon.AlteonClient;

public final class HandleServer {

	private String strFileName = null;
	public HandleServer(String strFileName) {
		super();
		this.strFileName = strFileName;
	}

	public void run() throws Exception {
		System.out.println("Load "+strFileName+" .........Start");
		HandleGlobalInfo mInfo = HandleGlobalInfo.getHandleGlobalInfo(strFileName);
		System.out.println("Load "+strFileName+" .........Stop");
		System.out.println();
		if(mInfo == null) {
			throw new Exception();
		}
		// A thread count of 0 passes this check; the collector still starts, but no handlers
		// consume its list.
		if(mInfo.nStartPort != -1 && mInfo.strStartHandle != null 
				&&mInfo.strStartHandle.length() != 0
				&&mInfo.nStartThreadSize >= 0) {
			SynLinkedList mCollectList = SynLinkedList.getSynLinkedList("HANDLE_START");
			CachePool mStartCachePool = null;
			// A pool size of 0 or less leaves the pool null, which turns off duplicate filtering
			// in Handle.run.
			if(mInfo.nStartPool > 0) {
				mStartCachePool = 
					new CachePool("HANDLE_START", mInfo.nStartPool);
			}
			AlteonClient mCollectStartThread = 
				new AlteonClient(	"HANDLE_START", mInfo.strNetworkName, 
									mInfo.nStartPort,
									mCollectList);
			mCollectStartThread.setHealth(mInfo.bStartHealth);
			mCollectStartThread.start();
			// All threads on a side share one list and one pool, so a key cached by one thread is
			// filtered for the others. The class must be a Handle subclass with an accessible
			// no-argument constructor; otherwise newInstance or the cast throws and startup stops.
			for(int nItem=0;nItem < mInfo.nStartThreadSize;nItem++) {
		        Class mClass = Class.forName(mInfo.strStartHandle);
		        Handle mHandle = (Handle) mClass.newInstance();
		        // The setters run before init and start, so init can read the INI and run finds
		        // its list and pool already set.
		        mHandle.setIni(mInfo.mIni);
		        mHandle.setList(mCollectList);
		        mHandle.setPool(mStartCachePool);
		        mHandle.init();
		        mHandle.start();
		        System.out.println("Start "+mInfo.strStartHandle+" .........OK");
			}
			System.out.println();
		}
		if(mInfo.nStopPort != -1 && mInfo.strStopHandle != null 
				&&mInfo.strStopHandle.length() != 0
				&&mInfo.nStopThreadSize >= 0) {
			SynLinkedList mCollectList = SynLinkedList.getSynLinkedList("HANDLE_STOP");
			CachePool mStopCachePool = null;
			// The same rules as the start side apply: a stop pool size of 0 or less disables
			// filtering.
			if(mInfo.nStopPool > 0) {
				mStopCachePool = 
					new CachePool("HANDLE_STOP", mInfo.nStopPool);
			}
			AlteonClient mCollectStopThread = 
				new AlteonClient(	"HANDLE_STOP", mInfo.strNetworkName, 
									mInfo.nStopPort,
									mCollectList);
			mCollectStopThread.setHealth(mInfo.bStopHealth);
			mCollectStopThread.start();
			// Handler threads are created after the stop collector has started, so records can
			// queue in the list before any handler runs.
			for(int nItem=0;nItem < mInfo.nStopThreadSize;nItem++) {
		        Class mClass = Class.forName(mInfo.strStopHandle);
		        Handle mHandle = (Handle) mClass.newInstance();
		        mHandle.setIni(mInfo.mIni);
		        mHandle.setList(mCollectList);
		        mHandle.setPool(mStopCachePool);
		        mHandle.init();
		        mHandle.start();
		        System.out.println("Start "+mInfo.strStopHandle+" .........OK");
			}
			System.out.println();
		}
	}
}
