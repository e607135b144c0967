/*
 * Listens on a port and, for each accepted socket, starts a thread that reads serialized objects
 * and appends them to a shared SynLinkedList cache queue. The threads count records and currently
 * open connections. The constructor registers the instance in a static name map, and
 * getCollectThread looks it up there. Accepting begins only once the thread is started. In health
 * mode each received object is answered with AlteonServer.STR_RESULT_INFO.
 */
package com.ge.util.commons.alteon;

import com.ge.util.Counter;
import com.ge.util.SynLinkedList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * 此类用于提供ServerSocket功能
 *
 */
public class AlteonClient extends Thread
{
	/**
	 * ServerSocket的端口号
	 */
	private int nPort = 0;
	/**
	 * AlteonServer名
	 */
	private String strNetworkName = null;
	/**
	 * 数据缓存对列
	 */
	private SynLinkedList mCacheLinkedList = null;
	/**
	 * 是否需要与客户端进行握手
	 * 	true	握手模式
	 * 	false	非握手模式
	 */
	private boolean bHealth = false;
	/**
	 * 数据总数
	 */
	public Counter objTotalCount = new Counter();
	/**
	 * 数据总数
	 */
	public Counter objTotalPer = new Counter();
	/**
	 * 连接数
	 */
	public Counter objConnectCount = new Counter();
	/**
	 * AlteonClient类构造方法
	 * 	初始化信息
	 * @param strName		网络名
	 * @param strNetworkName
	 * @param nPort
	 * @param mLinkedList
	 */
	public AlteonClient(String strName, String strNetworkName, int nPort, SynLinkedList mLinkedList) 
	{
		this.setName(strName);
		this.nPort = nPort;
		this.strNetworkName = strNetworkName;
		this.mCacheLinkedList = mLinkedList;
		// The key is the thread name. A later instance created with the same name replaces the
		// earlier one, and the plain HashMap is shared by all instances.
		map.put(strName, this);
	}
	/**
	 * 设置是否需要与客户端进行握手
	 * @param bHealth
	 */
	public void setHealth(boolean bHealth)
	{
		this.bHealth = bHealth;
	}

	/**
	 * 执行方法
	 */
	public void run()
	{
		try 
		{
			//此类实现服务器套接字
			ServerSocket serSocket = new ServerSocket(nPort);
			// Only an IOException from the server socket ends this loop, and with it the run
			// method.
			while(true)
			{
				final Socket mSocket = serSocket.accept();
				Thread mThread = new Thread()
				{
					@Override
					public void run()
					{
						// Incremented when a handler thread starts and decremented in its finally
						// block, so the counter tracks the handler threads still running.
						objConnectCount.increase();
						
						InputStream inStream = null;
						ObjectInputStream objInStream = null;
						OutputStream outStream = null;
						ObjectOutputStream objOutStream = null;
						Socket mTempSocket = null;
						try 
						{
							mTempSocket = mSocket;
							//获得输入流
							inStream = mTempSocket.getInputStream();
							// The ObjectInputStream constructor blocks until the peer's
							// serialization stream header arrives.
							objInStream = new ObjectInputStream(inStream);
							// The records are String objects; an object of any other class is refused.
							objInStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
							//获得输出流
							outStream = mTempSocket.getOutputStream();
							objOutStream = new ObjectOutputStream(outStream);
							//读取数据操作
							Object obj = objInStream.readObject();
							// readObject yields null only when the peer writes a null. At end of
							// stream it throws EOFException, which the IOException handler below
							// prints.
							while(obj != null)
							{
								objTotalCount.increase();
								objTotalPer.increase();
								//将数据添加至末尾
								mCacheLinkedList.addLast(obj);
								if(bHealth)
								{
									// The acknowledgement is sent only after the record has been
									// appended to the queue.
									objOutStream.writeObject(AlteonServer.STR_RESULT_INFO);
									objOutStream.flush();
								}
								//从输入流中读取一个对象
								obj = objInStream.readObject();
							}
						}
						catch (IOException e)
						{
							e.printStackTrace();
						} 
						catch (ClassNotFoundException e) 
						{
							e.printStackTrace();
						} 
						finally
						{
							objConnectCount.decrease();
							if(outStream != null)
							{
								try 
								{
									outStream.close();
									outStream = null;
								} 
								catch (IOException e)
								{}
							}
							if(inStream != null)
							{
								try 
								{
									inStream.close();
									inStream = null;
								} 
								catch (IOException e)
								{}
							}
							if(mTempSocket != null)
							{
								try 
								{
									mTempSocket.close();
									mTempSocket = null;
								} 
								catch (IOException e) 
								{
								}
							}
						}
					}
				};
				mThread.start();
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Maps thread names to AlteonClient instances, filled by the constructor.
	 */
	private static Map map = new HashMap();
	/**
	 * 获取AlteonClient对象的线程
	 * @param strName	网络名
	 * @return	对象所处的线程
	 */
	public static AlteonClient getCollectThread(String strName)
	{
		return (AlteonClient)map.get(strName);
	}
}
