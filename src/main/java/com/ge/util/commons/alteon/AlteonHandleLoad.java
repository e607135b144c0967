/*
 * Round-robin sender. The constructor creates a SocketObjectClient for each configured client, and
 * each one connects in its own background thread. sendItemData writes an item to the next
 * connected client after the last one used, skipping disconnected clients. A failed write marks
 * the client disconnected and starts a new reconnect thread. After every client has been tried
 * without success, the handler logs, sleeps SLEEP_T and keeps cycling, so sendItemData returns
 * only once some client accepts the item.
 */
package com.ge.util.commons.alteon;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据发包组件
 *
 */
class AlteonHandleLoad extends AlteonHandle
{
	/**
	 * 线程状态类
	 */
	class SocketClientInfo
	{
		/**
		 * 连接对象
		 */
		private SocketObjectClient mSocketObjectClient = null;
		/**
		 * 是否连接
		 */
		private volatile boolean bConnect = false;
		/**
		 * 线程状态类的构造方法
		 * @param strIp		连接的ip
		 * @param nPort		连接的端口
		 */
		public SocketClientInfo(String strIp, int nPort)
		{
			mSocketObjectClient = new SocketObjectClient(strIp, nPort);
			// The health flag is copied once from the server at construction time.
			mSocketObjectClient.setHealth(mAlteonServer.bHealth);
			runThread();
		}
		/**
		 * 启动连接线程，连接失败时每5秒重试
		 */
		private void runThread()
		{
			Thread mThread = new Thread()
			{
				public void run()
				{
					// The reconnect thread retries every 5000 ms until connect succeeds, then
					// ends. bConnect is volatile, so the sender thread sees the flag this thread
					// sets.
					bConnect = false;
					for(;;)
					{
						try
						{
							mSocketObjectClient.connect();
							bConnect = true;
						}
						catch(Exception e)
						{
							mAlteonServer.mLog.toLog("[" + strThreadNum + "] " + "Client(" + mSocketObjectClient + ") Connect Error !");
						}
						if(bConnect)
						{
							mAlteonServer.mLog.toLog("[" + strThreadNum + "] " + "Client(" + mSocketObjectClient + ") Connect Succ !");
							break;
						}
						try
						{
							Thread.sleep(5000);
						}
						catch(InterruptedException e){}
					}
				}
			};
			mThread.start();
		}
		/**
		 * 判断是否连接
		 * @return 是否连接
		 */
		public synchronized boolean isConnect()
		{
			return bConnect;
		}
		/**
		 * 发送数据
		 * @param obj	数据对象
		 * @return	true	发送成功
		 * 			false	发送失败
		 */
		public synchronized boolean writeObject(Object obj)
		{
			// While the reconnect thread is still working, writes are refused immediately instead
			// of waiting.
			if(!bConnect)
				return false;
			boolean bSucc = false;
			try
			{
				mSocketObjectClient.writeObject(obj);
				bSucc = true;
			}
			catch(Exception e)
			{
				bConnect = false;
				// Each failed write starts one new reconnect thread for this client.
				runThread();
			}
			return bSucc;
		}
		/**
		 * 关闭连接
		 */
		public synchronized void close()
		{
			mSocketObjectClient.close();
		}
		/**
		 * 获取连接的对象
		 */
		public String toString()
		{
			return mSocketObjectClient.toString();
		}
	}
	/**
	 * 判断数据包是否为第一个
	 * @param bFirst	true	为第一个数据包
	 * 					false	不是第一个数据包
	 */
	private boolean bFirst = true;
	/**
	 * Index of the client that accepted the previous item; the next item starts at the index after
	 * it.
	 */
	private int nCurrPos = 0;
	/**
	 * 连接集合
	 */
	private List arrClient = new ArrayList();
	/**
	 * AlteonHandleLoad的构造方法
	 * @param strThreadNum	线程名
	 * @param mAlteonServer	连接对象
	 * @throws AlteonException	抛出异常
	 */
	public AlteonHandleLoad(String strThreadNum, AlteonServer mAlteonServer) throws AlteonException
	{
		super(strThreadNum, mAlteonServer);
		if(mAlteonServer.nClientSize <= 1)
			throw new AlteonException();
		//读取连接信息
		for(int nItem = 0; nItem < mAlteonServer.nClientSize; nItem++)
		{	
			ClientInfo mClientInfo = mAlteonServer.mAlteonInfo.getClient(nItem);
			arrClient.add(new SocketClientInfo(mClientInfo.getIp(), mClientInfo.getPort()));
		}
	}
	/**
	 * 发包
	 * @param obj 数据对象
	 */
	protected synchronized void sendItemData(Object obj)
	{
		// Trace with 3 clients, nCurrPos = 1 and client 2 down: index 2 is skipped, then index 0
		// accepts the item, and nCurrPos becomes 0. On the very first call, bFirst makes the loop
		// try index 0 without advancing.
		int nTempCurrPos = nCurrPos;
		int nTried = 0;
		for(;;)
		{
			if(bFirst != true)
			{
				nTempCurrPos = (nTempCurrPos + 1) % mAlteonServer.nClientSize;
				// nTried counts attempts since the last pause. When it reaches the client count,
				// every client has been tried once, so the handler sleeps and starts counting
				// again.
				if(nTried == mAlteonServer.nClientSize)
				{
					//所有链接均出错，休眠5000毫秒
					mAlteonServer.mLog.toLog("[" + strThreadNum + "] " + "All Clients Connect Error ! Sleep : " 
							+ AlteonServer.SLEEP_T);
					sleep();
					nTried = 0;
				}
			}
			bFirst = false;
			nTried++;
			SocketClientInfo mSocketClientInfo = (SocketClientInfo)arrClient.get(nTempCurrPos);
			// A disconnected or missing client is skipped silently; only failed writes are logged.
			if((mSocketClientInfo == null) || (mSocketClientInfo.isConnect() == false))
				continue;
			boolean bSucc = mSocketClientInfo.writeObject(obj);
			if(bSucc)
				break;
			mAlteonServer.mLog.toLog("[" + strThreadNum + "] " + "Client(" + mSocketClientInfo + ") Send Error ! " 
					+ "Info : " 
					+ " -> " + obj);
		}
		nCurrPos = nTempCurrPos;
	}
}
