/*
 * Starts the collector pipeline. One capture thread fills the COLLECT_FILTER queue, a configured
 * number of filter threads drain it into the COLLECT_START_RESULT and COLLECT_STOP_RESULT queues,
 * and a timer thread prints statistics. main constructs the server, which starts these threads,
 * and then calls run(), which loads the Alteon settings and starts one sender per result queue.
 */
package com.ge.adsl.collect;

import com.ge.util.SynLinkedList;
import com.ge.util.commons.alteon.AlteonException;
import com.ge.util.commons.alteon.AlteonGlobalInfo;
import com.ge.util.commons.alteon.AlteonServerManage;
import com.ge.util.log.Log;

public class CollectMainServer {

	public CollectMainServer() {
		super();

		// 采集消息队列
		SynLinkedList mCollectList = SynLinkedList.getSynLinkedList("COLLECT_FILTER");
		// 会话开始消息队列
		SynLinkedList mStartList = SynLinkedList.getSynLinkedList("COLLECT_START_RESULT");
		// 会话结束消息队列
		SynLinkedList mStopList = SynLinkedList.getSynLinkedList("COLLECT_STOP_RESULT");

		// 采集线程
		{
			String strNetworkName = CollectGlobalInfo.getCollectGlobalInfo().strNetworkName;
			String strCollectMode = CollectGlobalInfo.getCollectGlobalInfo().strCollectMode;
			int nCollectPort = CollectGlobalInfo.getCollectGlobalInfo().nCollectPort;
			ICollectMode collectModeImpl = null;
			try {
				// CollectMode must name an ICollectMode subclass with a public no-argument
				// constructor; a missing class, a failed cast or a failed init ends the process
				// with status -1 before any thread starts.
				collectModeImpl = (ICollectMode) Class.forName(strCollectMode).newInstance();
				boolean bSucc = collectModeImpl.init(strNetworkName, nCollectPort);
				if (!bSucc) {
					System.err.println("collectModeImpl.init() Fail! strCollectMode = " + strCollectMode
							+ ", nCollectPort = " + nCollectPort);
					System.exit(-1);
				}
			} catch (Exception ex) {
				System.err.println("Class.forName() Fail!");
				ex.printStackTrace();
				System.exit(-1);
			}

			CollectRadiusPacketThread collectRadiusPacketThread = new CollectRadiusPacketThread(
					collectModeImpl, mCollectList);
			collectRadiusPacketThread.start();
		}

		// 过滤线程
		{
			// 过滤线程数量
			for (int i = 0; i < CollectGlobalInfo.getCollectGlobalInfo().nFilterThreadSize; i++) {
				// Threads are named FILTER_0, FILTER_1 and so on, and each gets its own Log
				// objects of size 1024 built from the same configured start and stop paths; a
				// FilterThreadSize of 0 starts no filter thread.
				FilterRadiusPacketThread filterRadiusPacketThread = new FilterRadiusPacketThread("FILTER_" + i);
				// 采集消息队列
				filterRadiusPacketThread.setCollectList(mCollectList);
				// 会话开始消息队列
				filterRadiusPacketThread.setStartList(mStartList);
				// 会话结束消息队列
				filterRadiusPacketThread.setStopList(mStopList);
				// 会话开始采集日志
				filterRadiusPacketThread.setStartLog(
						new Log(CollectGlobalInfo.getCollectGlobalInfo().strStartPacketLog, 1024));
				// 会话结束采集日志
				filterRadiusPacketThread.setStopLog(
						new Log(CollectGlobalInfo.getCollectGlobalInfo().strStopPacketLog, 1024));
				// 运行线程
				filterRadiusPacketThread.start();
			}
		}

		// 定时线程
		CollectTimer CollectTimer = new CollectTimer();
		// TimerT is in seconds and is multiplied by 1000 here, e.g. 60 becomes 60000.
		CollectTimer.setTimer(CollectGlobalInfo.getCollectGlobalInfo().nTimerT * 1000);
		CollectTimer.start();
	}

	/**
	 * Starts the senders that pass the start and stop records on to Filter (AlteonCollect.ini).
	 * The process stays up through the started threads, which are non-daemon because they are
	 * created from main.
	 */
	public void run() throws AlteonException {
		AlteonGlobalInfo.loadAlteonGlobalInfoByName("AlteonCollect.ini");
		// These queue names must match the ones used in the constructor so that the senders take
		// the records the filter threads add.
		AlteonServerManage.createAlteonServer("COLLECT_ALTEON_START",
				SynLinkedList.getSynLinkedList("COLLECT_START_RESULT")).start();
		AlteonServerManage.createAlteonServer("COLLECT_ALTEON_STOP",
				SynLinkedList.getSynLinkedList("COLLECT_STOP_RESULT")).start();
	}

	/**
	 * @param args
	 *            启动参数
	 * @throws AlteonException
	 */
	public static void main(String[] args) throws AlteonException {
		CollectMainServer testMain = new CollectMainServer();
		testMain.run();
	}

}
