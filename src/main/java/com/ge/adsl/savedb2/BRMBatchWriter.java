/*
 * Turns dialup records into BRM objects and creates them in batches. Callers open with the object
 * class, set a connection pool, add records, then commit. commit converts each record with
 * toFlist, whose service lookup falls back to the configured default login. It then creates the
 * objects in one transaction, returns a BatchResult and clears the queue so the writer can take
 * the next batch. Records whose service is not found are reported failed with a null FList.
 */
package com.ge.adsl.savedb2;

import com.ge.adsl.DialupEventInfo;
import com.ge.util.JTools;
import com.ge.util.MBaseModel;
import com.ge.util.PortalContextPool;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.PortalOp;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldAni;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldBytesIn;
import com.portal.pcm.fields.FldBytesOut;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldEndT;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldServiceObj;
import com.portal.pcm.fields.FldSpeed;
import com.portal.pcm.fields.FldStartT;
import com.portal.pcm.fields.FldTemplate;
import com.portal.pcm.fields.FldTerminateCause;
import com.portal.pcm.fields.FldTermservId;
import com.portal.pcm.fields.FldTermservPort;
import com.portal.pcm.fields.FldTransId;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import unnamed.BaseOrm;

public class BRMBatchWriter
{
	/**
	 * F1 is bound to the login that getLoginService2 puts in args element 1, and only services of
	 * type /service/cp_broadband match.
	 */
	private static final String STR_SEARCH_LOGIN = "select X from /service where service_t.poid_type = '/service/cp_broadband' and F1 = V1 ";

	public BRMBatchWriter()
	{
		arrObjs = new ArrayList();
	}

	/**
	 * @param strPath BRM对象类名, 如 /event/session/dialup
	 */
	public boolean open( String strPath )
	{
		if( strPath == null || strPath.length() == 0 )
			return false;
		strClassName = strPath;
		return true;
	}

	public void set( PortalContextPool mPool )
	{
		mServicePool = mPool;
	}

	/**
	 * commit casts every queued object to DialupEventInfo, so only those may be added.
	 */
	public void add( BaseOrm mOrm )
	{
		arrObjs.add( mOrm );
	}

	/**
	 * 话单转成BRM对象的FLIST; 找不到用户的Service时返回null
	 */
	public FList toFlist( DialupEventInfo e )
	{
		// Looking up the service costs one search per record, and a null here makes the whole
		// record fail in commit.
		ServiceInfo mService = getLoginService( e );
		if( mService == null )
			return null;
		FList in = new FList();
		in.set( FldPoid.getInst(), new Poid( 1, -1, strClassName ) );
		in.setField( FldAccountObj.getInst(), mService.accountPoid );
		in.setField( FldServiceObj.getInst(), mService.servicePoid );
		in.setField( FldLogin.getInst(), e.strLogin );
		in.setField( FldStartT.getInst(), toDate( e.strStartT ) );
		in.setField( FldEndT.getInst(), toDate( e.strStopT ) );
		in.setField( FldName.getInst(), e.strIpAddr );
		in.setField( FldAni.getInst(), e.strCallingStationId );
		in.setField( FldTransId.getInst(), e.strSessionId );
		in.setField( FldTermservId.getInst(), e.strNasIp );
		in.setField( FldTermservPort.getInst(), e.strNasPort );
		in.setField( FldTerminateCause.getInst(), e.strTerminateCause );
		in.setField( FldSpeed.getInst(), e.strSpeed );
		in.setField( FldBytesIn.getInst(), e.strInputOctets );
		in.setField( FldBytesOut.getInst(), e.strOutputOctets );
		in.setField( FldDescr.getInst(), e.strDescr );
		return in;
	}

	/**
	 * 时间只看数字的前14位(yyyyMMddHHmmss): 20240101080000.000 与 2024010108:00:00.000 相同
	 */
	private static Date toDate( String strTime )
	{
		if( strTime == null )
			return null;
		// Non-digits are dropped first: 2024-01-01 08:00:00.000 gives 20240101080000000, which is
		// cut to 20240101080000. Fewer than 14 digits returns null.
		String strDigits = strTime.replaceAll( "[^0-9]", "" );
		if( strDigits.length() < 14 )
			return null;
		return JTools.getDateFormat( strDigits.substring( 0, 14 ), "yyyyMMddHHmmss" );
	}

	/**
	 * 在一个事务中创建已添加的对象. 出错时bCommit则提交出错前的部分, 否则回滚整批;
	 * 未创建的项为失败, 找不到用户的项的FLIST为null
	 */
	public BatchResult commit()
	{
		BatchResult mResult = new BatchResult();
		int nSize = arrObjs.size();
		if( nSize == 0 )
			return mResult;
		FList[] arrFList = new FList[nSize];
		// All records are converted before a connection is taken, so the lookups run as separate
		// pool calls and the transaction holds only the creates.
		for( int i = 0; i < nSize; i++ )
			arrFList[i] = toFlist( (DialupEventInfo)arrObjs.get(i) );

		int nDone = 0;
		PortalContext ctx = mServicePool.getConnection();
		try
		{
			ctx.transactionOpen( 0 );
			// nDone stops at the index that threw, so it counts the records attempted before the
			// failure; with 5 records and a throw at index 2, nDone is 2.
			for( ; nDone < nSize; nDone++ )
			{
				if( arrFList[nDone] != null )
					ctx.opcode( PortalOp.CREATE_OBJ, arrFList[nDone] );
			}
			ctx.transactionCommit();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			try
			{
				// bCommit is true as initialised here, so records before the failing one are kept;
				// otherwise the batch is aborted and nDone 0 marks every record failed.
				if( bCommit )
					ctx.transactionCommit();
				else
				{
					nDone = 0;
					ctx.transactionAbort();
				}
			}
			catch( Exception ex2 )
			{
				// If the commit or abort itself fails, nothing is assumed written.
				nDone = 0;
			}
		}
		finally
		{
			if( ctx != null )
				mServicePool.freeConnection( ctx );
		}

		for( int i = 0; i < nSize; i++ )
		{
			// Success needs both a FList and an index below nDone. In the example above, records 0
			// and 1 succeed and records 2 to 4 fail, even those that had no error of their own.
			BatchResultItem objItem = new BatchResultItem( arrFList[i], arrFList[i] != null && i < nDone );
			if( !objItem.bSucc )
				objItem.strOld = ((DialupEventInfo)arrObjs.get(i)).toBSSString();
			mResult.add( objItem );
		}
		arrObjs.clear();
		return mResult;
	}

	public void close()
	{
		arrObjs.clear();
	}
	
	/**
	 * 用户的Service; 找不到时用缺省用户(DefaultLogin)的
	 */
	private ServiceInfo getLoginService( DialupEventInfo e )
	{
		ServiceInfo mService = getLoginService2( e.strLogin );
		// Uses the shared settings already loaded; a blank DefaultLogin disables the fallback.
		String strDefaultLogin = FileToBRMGlobalInfo.getHandleGlobalInfo( "" ).strDefaultLogin;
		if( mService == null && strDefaultLogin.length() != 0 )
			mService = getLoginService2( strDefaultLogin );
		return mService;
	}

	private ServiceInfo getLoginService2( String strLogin )
	{
		FList in = new FList();
		in.set( FldPoid.getInst(), new Poid( 1, -1, "/search" ) );
		in.set( FldFlags.getInst(), 0 );
		in.set( FldTemplate.getInst(), STR_SEARCH_LOGIN );
		FList argsFList = new FList();
		argsFList.set( FldLogin.getInst(), strLogin );
		in.setElement( FldArgs.getInst(), 1, argsFList );
		FList resultFList = new FList();
		resultFList.set( FldPoid.getInst() );
		resultFList.set( FldAccountObj.getInst() );
		in.setElement( FldResults.getInst(), -1, resultFList );

		FList out = MBaseModel.runOpcode( mServicePool, "Search_Login_Service", PortalOp.SEARCH, in );
		try
		{
			if( out == null || !out.hasField( FldResults.getInst() ) )
				return null;
			Enumeration enuResult = out.get( FldResults.getInst() ).elements();
			if( !enuResult.hasMoreElements() )
				return null;
			// Only the first match is used if several services share the login.
			FList fListItem = (FList)enuResult.nextElement();
			ServiceInfo mService = new ServiceInfo();
			mService.strLogin = strLogin;
			mService.servicePoid = fListItem.get( FldPoid.getInst() );
			mService.accountPoid = fListItem.get( FldAccountObj.getInst() );
			return mService;
		}
		catch( EBufException e )
		{
			// A field read error is treated as not found.
			return null;
		}
	}

	/**
	 * 把参数中的话单行写入AdslFileToBRM.ini中的BRM类
	 */
	public static void main(String[] args)
	{
		// Arguments that do not parse are skipped silently and appear in neither count printed
		// below.
		FileToBRMGlobalInfo mInfo = FileToBRMGlobalInfo.getHandleGlobalInfo( "AdslFileToBRM.ini" );
		BRMBatchWriter mWriter = new BRMBatchWriter();
		mWriter.open( mInfo.strBrmClassName );
		mWriter.set( PortalContextPool.getPortalContextPool( mInfo.strInfranetName ) );
		for( int i = 0; i < args.length; i++ )
		{
			DialupEventInfo e = DialupEventInfo.parseBSSString( args[i] );
			if( e != null )
				mWriter.add( e );
		}
		BatchResult mResult = mWriter.commit();
		System.out.println( "Succ:" + mResult.getSuccSize() + ", Fail:" + mResult.getFailSize() );
		mWriter.close();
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
