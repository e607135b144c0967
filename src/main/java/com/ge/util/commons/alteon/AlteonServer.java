/*
 * Builds and starts a set of handle threads for one configuration, each given this server and its
 * shared SynLinkedList, and spills the list to a backup file when it grows too large. The
 * constructor checks the AlteonInfo, opens or takes a Log, picks the handle class from the client
 * count and mode, creates the handles through their (String, AlteonServer) constructor, and
 * registers a listener on the list. Handles read nClientSize, bHealth, mAlteonInfo and mLog from
 * this object, so these are set before any handle is built. run only starts the handles, so start
 * must be called after construction.
 */
package com.ge.util.commons.alteon;

import com.ge.util.AddEventListener;
import com.ge.util.Counter;
import com.ge.util.JTools;
import com.ge.util.SynLinkedList;
import com.ge.util.log.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供Alteon功能的支持
 */

public final class AlteonServer extends Thread
{
		protected static final String STR_RESULT_INFO = "<return>1</return>";
		protected static final int SLEEP_T = 5000;
		/**
		 * Maps the mode number, as a string, to a handle class; a mode not in the map makes
		 * construction fail.
		 */
		protected static Map ID_HANDLE_MAPPING = new HashMap();
		protected static String STR_ALL_WORK = "3";
		static 
		{
				ID_HANDLE_MAPPING.put("1",AlteonHandleMainSpare.class);
				ID_HANDLE_MAPPING.put("2",AlteonHandleLoad.class);
				ID_HANDLE_MAPPING.put(STR_ALL_WORK,AlteonHandleAllWork.class);
		}
		
		/**
		 * COUNT, guarded by COUNT_LOCK, numbers backup files across every server in the JVM,
		 * starting at 1.
		 */
		protected static Object COUNT_LOCK = new Object();
		protected static int COUNT = 1;
		
		
		protected AlteonInfo mAlteonInfo = null;
		protected SynLinkedList mSynLinkedList = null;
		protected Log mLog = null;
		protected int nClientSize = 0;
		protected boolean bHealth = false;
		
		
		public List mHandleObj = null;
		
		public Counter objTotalCount = new Counter();
		public Counter objTotalPer = new Counter();
		
		protected AlteonServer(AlteonInfo mAlteonInfoTemp,SynLinkedList mSynLinkedList)  throws AlteonException
		{
			  this(mAlteonInfoTemp,mSynLinkedList,null);
		}
		
		protected AlteonServer(AlteonInfo mAlteonInfoTemp,SynLinkedList mSynLinkedList,Log log)  throws AlteonException
		{			
			  this.nClientSize = mAlteonInfoTemp.getClientSize();
			  
			  // A configuration with no clients is rejected before anything else is set.
			  if (this.nClientSize <= 0)
			  {
			   	 throw new AlteonException();
			  }
			  
			  /////////////////////////////////////////////////////////////////////////////
			  //分析 mAlteonInfoTemp Begin
			  
			  this.mAlteonInfo = mAlteonInfoTemp;
			  this.mSynLinkedList = mSynLinkedList;
			  this.mLog = log;
			  
			  this.bHealth = mAlteonInfoTemp.isHealth();
			  this.setName(mAlteonInfoTemp.getName());
			  
			  // With no Log passed in, one comes from the log path: a path ending in the file
			  // separator goes to Log.getSystemLog, anything else to Log.getLog, and a null path
			  // is an error.
			  if(mLog == null)
			  {
				  String strTempPath = mAlteonInfoTemp.getLogPath();
				  if(strTempPath == null)
				  {
					  throw new AlteonException();
				  }
				  else
				  {
					  if(strTempPath.endsWith(File.separator))
					  {
						  mLog = Log.getSystemLog(strTempPath);
					  }
					  else
					  {
						 mLog = Log.getLog(strTempPath);
					  }
				  }
			  }
			  mLog.setShowSystemOut(true);

			  int nThreadSize = mAlteonInfoTemp.getThreadSize();
			  
			  if (nThreadSize <= 0)
			  {
			   	 throw new AlteonException();
			  }
			  
			  //分析 mAlteonInfoTemp end
			  //////////////////////////////////////////////////////////////////////////////////

			  Class mHandleClass = AlteonHandleOne.class;	
			  
			  // With one client AlteonHandleOne is used whatever the mode; otherwise the mode
			  // picks the class, and mode 3 forces a single thread.
			  if(nClientSize != 1)
			  {
						//选择工作模式Begin
		  			int nMode = mAlteonInfoTemp.getMode();
		  			 
		  			// Example: mode 1 becomes "1" and selects AlteonHandleMainSpare.
		  			mHandleClass = (Class)ID_HANDLE_MAPPING.get(String.valueOf(nMode));
					  if(mHandleClass == null)
					    throw new AlteonException();
					  
					  //选择工作模式End
					  
					  if(STR_ALL_WORK.equals(String.valueOf(nMode)))
					  	nThreadSize = 1;			  	
			 }
			 
			 try
			 {
				  //初始化异步处理对象
				  mHandleObj = new ArrayList();  //存放各线程
				  Class cParamTypes[] = { String.class, AlteonServer.class };  //处理线程类型参数
					
				  //实现多线程异步处理
				  for (int nItem = 0; nItem < nThreadSize; nItem ++)
				  {
					  // getDeclaredConstructor finds the handle's (String, AlteonServer)
					  // constructor. Handles are named NAME_0, NAME_1 and so on. Any failure,
					  // including a handle constructor throwing, is printed and rethrown as a
					  // plain AlteonException.
					  Constructor mConstructor = mHandleClass.getDeclaredConstructor(cParamTypes) ;
					  Object mArgs[] = { mAlteonInfo.getName()+"_"+String.valueOf(nItem) , this };
					  AlteonHandle mAlteonHandle = (AlteonHandle)mConstructor.newInstance(mArgs);  
				  	
				  	mHandleObj.add(mAlteonHandle);
				  }
			}catch(Exception e)
			{
				  e.printStackTrace();
					throw new AlteonException();
			}
			
			// The capacity is getSaveMaxSize cast to int; zero or below means the list is never
			// spilled.
			int nCapacity = (int) mAlteonInfo.getSaveMaxSize();
			this.mSynLinkedList.addAddEventListener(new AddEventListener(){

                 public synchronized void eventBefore(int type,SynLinkedList list, Object o) 
                 {
                         int nSize = list.getSize();
                         
                         // Example with capacity 1000: at size 999 the listener returns and keeps
                         // the items; at size 1000 it removes every item at once and hands them to
                         // a backup thread.
                         if(nCapacity <= 0 || nSize < nCapacity)
                         	return;
                         	
                         // objs keeps the removed items, so the file writing runs on a new thread
                         // while the listener returns at once.
                         final Object[] objs = list.removeAll();  //此处是彻底的取出数据
                         
                         //启动备份线程
				 								 Thread mThread = new Thread()
				 								 {
				 								 	public void run()
				 								 	{
														String strSavePath = mAlteonInfo.getSavePath();
														
														mLog.toLog("Save To File, Capacity="+nCapacity+" , CurrentSize="+nSize+" , SavePath="+strSavePath);
														
														// With no save path, the removed items are only
														// counted in the log and are not written to a file.
														if( strSavePath == null || strSavePath.length() == 0 )
														{
																return;
														}
														
														String strTempPath = null;
														
														// The lock stops two backup threads from taking the
														// same number. The number and time stamp are
														// appended straight to the save path, so the path
														// needs its own trailing separator to name a
														// directory.
														synchronized(COUNT_LOCK)
														{
																String strNum = JTools.fillStringToOrderLen(String.valueOf(COUNT),3);
													
														  	COUNT ++;
														  
																strTempPath = strSavePath+strNum+"_"+JTools.getSysTimeStr("yyyyMMddHHmmss")+".log";
														}
														
														Log mTempLog = Log.getLog(strTempPath);
														
														mLog.toLog("Save To File, SaveFilePath="+strTempPath+" .........Start");
														
														for(int nItem = 0; nItem < objs.length; nItem ++)
														{
															 mTempLog.toLog(objs[nItem].toString());
														}
														
														mTempLog.close();
														
														mLog.toLog("Save To File, SaveFilePath="+strTempPath+" ............Stop");
				 								 	}
				 								 };
				 								 mThread.start();
                }        
         });
		}
		
		public int getSynListSize()
		{
				return mSynLinkedList.getSize();
		}			
		
		public void run()
	  {
		 		// Starts each handle and returns, so this thread ends right away while the handles
		 		// keep running.
		 		for(int nItem = 0; nItem < mHandleObj.size(); nItem ++)
		 		{
		 				AlteonHandle mAlteonHandle = (AlteonHandle)mHandleObj.get(nItem);
		 				mAlteonHandle.start();
		 		}
	  }
}
