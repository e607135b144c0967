/*
 * Runs a background thread that forever prints a timestamp, calls the subclass's runItem(true),
 * then sleeps for a period that is 5000 ms unless setTimer changes it. The protected helpers let
 * runItem print counters of queues, collector clients and servers looked up by name. Each helper
 * that can find no object for the name returns without printing.
 */
package com.ge.adsl;

import com.ge.util.JTools;
import com.ge.util.SynLinkedList;
import com.ge.util.commons.alteon.AlteonClient;
import com.ge.util.commons.alteon.AlteonHandleAllWork;
import com.ge.util.commons.alteon.AlteonServer;
import com.ge.util.commons.alteon.AlteonServerManage;

import java.util.List;

public abstract class Timer extends Thread
{
	/**
	 * Sleep between passes, in milliseconds; a change through setTimer is used from the next sleep
	 * on.
	 */
	private int nTimerT = 5000;

	protected void printlnSynLinkedList(String strName,String strShowName)
	{
		SynLinkedList mSynLinkedList = SynLinkedList.getSynLinkedList(strName);
		System.out.println(strShowName + "\t" + mSynLinkedList.getSize());
	}
	protected void printlnAlteonClient(String strName,String strShowName)
	{
		AlteonClient mCollectThread = AlteonClient.getCollectThread(strName);
		if(mCollectThread==null)
			return;
		System.out.println(strShowName + "Total\t" + mCollectThread.objTotalCount.getValue());
		// The PerXX figure is whatever objTotalPer.clear() returns, so clear() is called each time
		// this line prints.
		System.out.println(strShowName + "PerXX\t" + mCollectThread.objTotalPer.clear());
	}
	protected void printlnAlteonServer(String strName,String strShowName)
	{
		AlteonServer mAlteonServer = AlteonServerManage.getAlteonServer(strName);
		if(mAlteonServer == null)
			return;		

		System.out.println(strShowName + "Total\t" + mAlteonServer.objTotalCount.getValue());
		System.out.println(strShowName + "PerXX\t" + mAlteonServer.objTotalPer.clear());
		
	}
	protected void printlnAlteonServer3(String strName,String strShowName)
	{
		AlteonServer mAlteonServer = AlteonServerManage.getAlteonServer(strName);
		if(mAlteonServer == null)
			return;		

		// Only a mode 3 server with several clients has AlteonHandleAllWork handles; any other
		// server prints its own counters.
		List ArrObjs = mAlteonServer.mHandleObj;
		// mHandleObj must hold at least one element, because element 0 is read to choose the
		// branch.
		if(!(ArrObjs.get(0) instanceof AlteonHandleAllWork))
		{
			printlnAlteonServer(strName, "\t"+strShowName);
			return;
		}
		for(int i=0;i<ArrObjs.size();i++)
		{
			AlteonHandleAllWork mAlteonHandle = (AlteonHandleAllWork)ArrObjs.get(i);
			System.out.print("\t"+strShowName+"\t\t");
			
			int nSize = mAlteonHandle.arrClient.size();
			for(int j=0;j<nSize;j++)
			{
				AlteonServer mSubAlteonServer = (AlteonServer)mAlteonHandle.arrClient.get(j);
				// Each sub-server prints as queue size, "_", total count, ":", then the clear()
				// result; a size of 3, a total of 120 and 7 give "3_120:7".
				System.out.print(mSubAlteonServer.getSynListSize());
				System.out.print("_");
				System.out.print(mSubAlteonServer.objTotalCount.getValue());
				System.out.print(":");
				System.out.print(mSubAlteonServer.objTotalPer.clear());
				System.out.print("\t\t");
			}
			System.out.println();
		}
		
	}	
	protected int getAlteonClient(String strName,String strShowName)
	{
		AlteonClient mCollectThread = AlteonClient.getCollectThread(strName);
		if(mCollectThread==null)
			return 0;
		// Connection count narrowed to int; 0 when no collector has this name.
		return (int)mCollectThread.objConnectCount.getValue();
	}
	public void setTimer(int nTimerT)
	{
		this.nTimerT = nTimerT;
	}
	public void run()
	{
		while(true)
		{
			System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
			try
			{
				// An exception from runItem skips the sleep, so the next pass starts at once; an
				// interrupt only prints its trace and the loop keeps going.
				runItem(true);
				
				Thread.sleep(nTimerT);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}catch(Exception e)
			{
				e.printStackTrace();
			}			
		}
	}
	//解析、处理
	public abstract void runItem(boolean bRun);
}
