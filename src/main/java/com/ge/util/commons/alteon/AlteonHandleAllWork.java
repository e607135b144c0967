/*
 * Fans out every item to all clients of a group. The constructor builds, for each configured
 * client, a single-client AlteonInfo in mode 0. It then starts a child AlteonServer on its own
 * named queue. sendItemData appends each item to every child's queue.
 */
package com.ge.util.commons.alteon;

import com.ge.util.SynLinkedList;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步数据处理组件，数据发往所有连接
 *
 */
public class AlteonHandleAllWork extends AlteonHandle
{
	/**
	 * 连接集合
	 */
	public List arrClient = new ArrayList();
	/**
	 * AlteonHandleAllWork类的构造方法
	 * @param strThreadNum	该线程名
	 * @param mAlteonServer	数据发包对象
	 * @throws AlteonException 抛出异常
	 */
	public AlteonHandleAllWork(String strThreadNum, AlteonServer mAlteonServer) throws AlteonException
	{
		super(strThreadNum, mAlteonServer);
		// At least two clients are required; otherwise construction fails with AlteonException.
		if(mAlteonServer.nClientSize <= 1)
			throw new AlteonException();
		//子线程发存数据
		for(int nItem = 0; nItem < mAlteonServer.nClientSize; nItem++)
		{
			// Each child's name is the group name plus "_" and the index, for example "grp_0" and
			// "grp_1". The same name keys its queue in SynLinkedList.getSynLinkedList.
			String strName = mAlteonServer.mAlteonInfo.getName() + "_" + String.valueOf(nItem);
			String strNumTemp = strThreadNum + "_" + String.valueOf(nItem);
			ClientInfo mClientInfo = mAlteonServer.mAlteonInfo.getClient(nItem);
			AlteonInfo mTempAlteonlInfo = new AlteonInfo(strName);
			mTempAlteonlInfo.setMode(0);
			mTempAlteonlInfo.setThreadSize(mAlteonServer.mAlteonInfo.getThreadSize());
			mTempAlteonlInfo.setHealth(mAlteonServer.mAlteonInfo.isHealth());
			// A child inherits thread size and health from the group, but takes its storage limit
			// and path from its own client.
			mTempAlteonlInfo.setLogPath(null);
			mTempAlteonlInfo.setSaveMaxSize(mClientInfo.getSaveMaxSize());
			mTempAlteonlInfo.setSavePath(mClientInfo.getSavePath());
			mTempAlteonlInfo.addClient(mClientInfo);
			SynLinkedList mTempSynLinkedList = SynLinkedList.getSynLinkedList(strName);
			AlteonServer mAlteonServerTemp = new AlteonServer(mTempAlteonlInfo, mTempSynLinkedList, mAlteonServer.mLog);
			mAlteonServerTemp.start();
			arrClient.add(mAlteonServerTemp);
		}
	}
	/**
	 * 发包处理实现
	 * @param obj 需要发送的数据
	 */
	protected synchronized void sendItemData(Object obj)
	{
		// Synchronized, so concurrent callers on one instance append whole items to the child
		// queues without interleaving, and every queue receives them in the same order.
		for(int nItem = 0; nItem < arrClient.size(); nItem++)
		{
			AlteonServer mAlteonServerTemp = (AlteonServer)arrClient.get(nItem);
			mAlteonServerTemp.mSynLinkedList.addLast(obj);
		}
	}
}
