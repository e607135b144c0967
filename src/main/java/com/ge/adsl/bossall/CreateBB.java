/*
 * Worker thread that takes lines from a shared waiting list, sends each one through its own
 * ProcessHandler, and writes it to the success or failure log depending on the ReturnCode in the
 * reply. Every line it takes increments the shared total in BossAllTimer, and each failure also
 * increments the fail counter there. Main polls that shared total to learn when all the work is
 * done.
 */
package com.ge.adsl.bossall;

import com.ge.util.WaitSynLinkedList;
import com.ge.util.log.Log;

import unnamed.OperateRequestXml;
import unnamed.ProcessHandler;

/**
 * @file 业务线程， 缓存服务池（或链路池）的组成查询类
 */

public class CreateBB extends Thread{
	private int nThread;								//线程编号
	
	private WaitSynLinkedList mList;					//业务数据缓存
	
	private ProcessHandler mBossHandler;				//数据处理实例

	private Log mLog;									//成功日志输出池
	
	private Log mFailLog;								//失败日志输出池
	
	private ErrCount mErrCount;							//错误计数器
	
	/**
	 * @param nThread 线程编号
	 * @param mWaitList 业务数据缓存
	 */
	public CreateBB(int nThread, WaitSynLinkedList mWaitList){
		this.nThread = nThread;
		this.mList = mWaitList;
		this.mBossHandler = new ProcessHandler();
		this.mLog = Log.getLog(BossAllInfo.STR_LOG);
		this.mFailLog = Log.getLog(BossAllInfo.STR_FAIL_LOG);
		this.mErrCount = ErrCount.getInist();
	}
	
	/**
	 * @brief 业务数据处理
	 */
	@Override
	public void run(){
		while(true){
			String strLine = (String)mList.removeFirst();
			if(!doItem(strLine)){
				BossAllTimer.FAIL.incr();
			}
			BossAllTimer.COUNT.incr();
		}
	}
	
	/**
	 * @param strLine 一行业务数据
	 * @return 处理是否成功
	 */
	public boolean doItem(String strLine){
		String strRes = mBossHandler.process(strLine);
		// Only a ReturnCode equal to "0" counts as success; any other value is logged together
		// with the raw reply.
		if("0".equals(OperateRequestXml.getValue(strRes, "ReturnCode"))){
			mLog.toLog(strLine);
			return true;
		}
		mErrCount.incr();
		mFailLog.toLog(strLine+"\t"+strRes);
		return false;
	}
}
