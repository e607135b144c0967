package com.ge.adsl.savedb2;

import com.ge.adsl.DialupEventInfo;
import com.ge.util.PortalContextPool;
import com.portal.pcm.FList;

import java.util.List;

import unnamed.BaseOrm;

/**
 * Batch writer state: pending objects in arrObjs, the BRM class name and the shared
 * PortalContextPool. bCommit starts as true.
 */
public class BRMBatchWriter
{
	public BRMBatchWriter()
	{
		throw new Error("Unresolved compilation problems: \n\tThe import com.ge.runcode cannot be resolved\n\tBaseOrm cannot be resolved to a type\n");
	}

	public boolean open( String strPath )
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void set( PortalContextPool mPool )
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void add( BaseOrm mOrm )
	{
		throw new Error("Unresolved compilation problem: \n\tBaseOrm cannot be resolved to a type\n");
	}

	public FList toFlist( DialupEventInfo e )
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public BatchResult commit()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void close()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private ServiceInfo getLoginService( DialupEventInfo e )
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	private ServiceInfo getLoginService2( String strLogin )
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	
	public static void main(String[] args)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 *  返错时,是否进行事务提前
	 */
	private boolean bCommit = true;
	
	/**
	 *  批量处理的数组集合
	 */
	private List arrObjs = null;
	
	/**
	 *  BRM对象类名
	 */
	private String strClassName = null;

	/**
	 *  BRM类接口池
	 */
	private PortalContextPool mServicePool = null;
}
