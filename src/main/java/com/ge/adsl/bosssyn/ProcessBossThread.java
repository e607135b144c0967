/*
 * Dispatcher that creates one BossSynThread per waiting list, all sharing one BossBean and the two
 * logs. It then loops forever: it fetches up to nDataCommit pending rows, routes each row to a
 * list chosen from its id, and sleeps nSleepT. setThreadInfo must be called before start, because
 * the number of lists fixes the number of workers. The static counters and status strings are
 * shared with the workers and with BossSynTimer.
 */
package com.ge.adsl.bosssyn;

import com.ge.util.Counter;
import com.ge.util.JTools;
import com.ge.util.PortalContextPool;
import com.ge.util.WaitSynLinkedList;
import com.ge.util.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @file 查询新处理记录，并进行转发
 */

public class ProcessBossThread extends Thread{
	public static Counter objTotalSucc = new Counter();
	
	public static Counter objTotalFail = new Counter();
	
	public static String strProccT = null;

	public static String strBossId = null;
	
	private String strDataPath = null;
	
	private String strErrDataPath = null;
	
	private long nSleepT = 0;
	
	/**
	 * Default batch size, replaced by setCommit.
	 */
	private int nDataCommit = 500;
	
	private String strDBName = null;
	
	private String strInfranetName = null;
	
	private List arrProcessList = new ArrayList();
	
	private PortalContextPool mServicePool = null;
	
	public ProcessBossThread(String strDBName, String strInfranetName){
		this.strDBName = strDBName;
		this.strInfranetName = strInfranetName;
	}

	public void setSleepT(long nSleepT){
		this.nSleepT = nSleepT;
	}
	
	public void setDataPath(String strDataPath){
		this.strDataPath = strDataPath;
	}
	
	public void setErrDataPath(String strErrDataPath){
		this.strErrDataPath = strErrDataPath;
	}
	
	public void setCommit(int nCommit){
		this.nDataCommit = nCommit;
	}
	
	public void setThreadInfo(int nProcessThread, long nSize){
		for(int i=0; i<nProcessThread; i++){
			WaitSynLinkedList mWaitList = new WaitSynLinkedList(String.valueOf(i));
			mWaitList.setSize(nSize);
			arrProcessList.add(mWaitList);
		}
	}
	
	@Override
	public void run(){
		BossBean mBossBean = new BossBean(strDBName);
		Log mData = Log.getSystemLog(strDataPath);
		Log mErrData = Log.getSystemLog(strErrDataPath);
		
		int nThread = arrProcessList.size();
		for(int i=0; i<nThread; i++){
			BossSynThread mThread = new BossSynThread(String.valueOf(i));
			mThread.setWaitList((WaitSynLinkedList)arrProcessList.get(i));
			mThread.setBossBean(mBossBean);
			mThread.setBossBean(mData);
			mThread.setErrData(mErrData);
			mThread.start();
		}
		
		while(true){
			try {
				List arrBoss = mBossBean.getNewBoss(nDataCommit);
				// Records the poll time even when no rows come back.
				strProccT = JTools.getSysTimeStr("yyyyMMddHHmmss");
				for(int i=0; i<arrBoss.size(); i++){
					Boss item = (Boss)arrBoss.get(i);
					strBossId = item.getGoid().getId();
					// 同一记录总是交给同一线程, 再次查到时已转移的被跳过
					int nIndex = Math.abs(item.getGoid().getId().hashCode() % nThread);
					((WaitSynLinkedList)arrProcessList.get(nIndex)).addLast(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				Thread.sleep(nSleepT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
