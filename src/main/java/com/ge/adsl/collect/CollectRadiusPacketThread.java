/*
 * Reads buffers one at a time from the ICollectMode, wraps each in a DataPacket and appends it to
 * the collect queue for the filter threads. Both static counters are shared with CollectTimer,
 * which prints the running total and resets the per-interval count.
 */
package com.ge.adsl.collect;

import com.ge.adsl.DataPacket;
import com.ge.util.Counter;
import com.ge.util.SynLinkedList;

class CollectRadiusPacketThread extends Thread {
	// 采集方式
	private ICollectMode mCollectMode = null;

	// 采集到的消息队列
	private SynLinkedList mLinkedList = null;

	// 统计信息
	public static Counter objTotalCount = new Counter();
	public static Counter objTotalPer = new Counter();

	public CollectRadiusPacketThread(ICollectMode collectMode, SynLinkedList linkedList) {
		super();
		this.mCollectMode = collectMode;
		this.mLinkedList = linkedList;
	}

	@Override
	public void run() {

		while (true) {

			try {
				byte[] byData = mCollectMode.getData();

				objTotalCount.increase();
				objTotalPer.increase();

				DataPacket objDataPacket = new DataPacket(byData);

				mLinkedList.addLast(objDataPacket);

			} catch (Exception ex) {
				// An exception is printed and the loop goes on with the next read.
				ex.printStackTrace();
			}
		}
	}
}
