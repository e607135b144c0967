/*
 * Base worker thread that repeatedly takes items from its AlteonServer's queue, counts each one in
 * the server's counters, and passes it to the subclass's sendItemData. The loop never ends, and
 * sleep gives subclasses a fixed AlteonServer.SLEEP_T pause.
 */
package com.ge.util.commons.alteon;

/**
 * 数据处理组件类
 *
 */
abstract class AlteonHandle extends Thread
{
	/**
	 * 线程的名称
	 */
	protected String strThreadNum = null;
	/**
	 * 发包对象
	 */
	protected AlteonServer mAlteonServer = null;
	
	/**
	 * AlteonHandle的构造方法
	 * @param strThreadNum	线程的名称
	 * @param mAlteonServer	AlteonServer类
	 */
	public AlteonHandle(String strThreadNum, AlteonServer mAlteonServer)
	{
		this.strThreadNum = strThreadNum;
		this.mAlteonServer = mAlteonServer;
	}
	/**
	 * 执行方法
	 */
	public void run()
	{
		for(;;)
		{
			// A null item is skipped without being counted or sent.
			Object obj = mAlteonServer.mSynLinkedList.removeFirst();
			if(obj == null)
				continue;
			mAlteonServer.objTotalCount.increase();
			mAlteonServer.objTotalPer.increase();
			sendItemData(obj);
		}
	}
	/**
	 * 休眠5秒的方法
	 */
	protected void sleep()
	{
		try {
			// An interrupt is swallowed and simply cuts the pause short.
			Thread.sleep(AlteonServer.SLEEP_T);
		} catch (InterruptedException e) {}
	}
	/**
	 * 抽象方法
	 * 	发包处理
	 * @param obj 数据
	 */
	protected abstract void sendItemData(Object obj);
}
