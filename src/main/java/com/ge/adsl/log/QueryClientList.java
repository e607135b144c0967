/*
 * Sends one query to every registered server in parallel and merges the results. addQueryClient
 * only records connection settings. query opens each connection in turn on the calling thread,
 * starts one thread for each connection that opens, and joins them all before it returns the
 * combined list.
 */
package com.ge.adsl.log;

import com.ge.util.JTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 链接列表查询
 *
 */
public class QueryClientList {
	
	/**
	 * Connection settings only; query builds a new QueryClient from them on each call.
	 */
	class QueryClientInfo {
		/**
		 * QueryServerIp
		 */
		String strIp = null;
		
		/**
		 * QueryServerPort
		 */
		int nPort = 0;
		
		/**
		 * QueryServerTimeOut
		 */
		int nTimeOut = 0;
	};

	/**
	 * QueryClient列表
	 */
	private List arrQueryClient = new ArrayList();
	
	/**
	 * 添加QueryClient
	 * 
	 * @param strIp QueryServerIp
	 * @param nPort QueryServerPort
	 * @param nTimeOut 超时时间
	 */
	public void addQueryClient( String strIp, int nPort, int nTimeOut ){
		QueryClientInfo mQueryClientInfo  = new QueryClientInfo();
		mQueryClientInfo.strIp = strIp;
		mQueryClientInfo.nPort = nPort;
		mQueryClientInfo.nTimeOut = nTimeOut;
		arrQueryClient.add( mQueryClientInfo );
	}
	
	/**
	 * 查询信息
	 * 
	 * @param strDBName 数据库名
	 * @param strSelectSql SQL语句
	 * @return 返回查询到的KeyValue信息
	 */
	public List query( final String strDBName, final String strSelectSql ){
		// Missing input gives null. A valid query that no server answers gives an empty list.
		if( strDBName == null || strDBName.length() == 0 ){
			return null;
		}
		if( strSelectSql == null || strSelectSql.length() == 0 ){
			return null;
		}
		
		final List arrRes = new ArrayList();
		
		// Indexed in step with arrQueryClient. A null slot marks a server that could not be
		// opened, so the join loop skips it.
		Thread[] mThread = new Thread[arrQueryClient.size()];
		
		//遍历QueryClient
		for(  int i = 0; i < arrQueryClient.size(); i ++ ){
			QueryClientInfo mQueryClientInfo = (QueryClientInfo)arrQueryClient.get(i);
			
			//打开QueryClient
			final QueryClient mQueryClient = new QueryClient();
			boolean bSucc = mQueryClient.open(
					mQueryClientInfo.strIp,
					mQueryClientInfo.nPort,
					mQueryClientInfo.nTimeOut
					);
			if( bSucc == false ){
				mThread[i] = null;
				continue;
			}
			
			//启动查询线程
			mThread[i] = new Thread(){
				@Override
				public void run(){
					//查询信息
					List arrItemRes = mQueryClient.query( strDBName, strSelectSql );
					if( arrItemRes != null ){
						//添加到列表中
						synchronized( arrRes ){
							arrRes.addAll( arrItemRes );
						}
					}
					//关闭QueryClient
					mQueryClient.close();
				}
			};
			mThread[i].start();
		}
		
		//等待所有线程运行结束
		for(  int i = 0; i < arrQueryClient.size(); i ++ ){
			if( mThread[i] != null ){
				try {
					// An interrupted join is logged, and the loop moves on without waiting for
					// that thread.
					mThread[i].join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		return arrRes;
	}

	public static void main( String[] args )
	{
		String strIp = QueryClient.getQueryServerIp();
		int nPort = 1812;
		int nTimeOut = 3000;
		
		long n = System.currentTimeMillis();
		
		QueryClientList mQueryClientList = new QueryClientList();
		// The same server is added three times, so each matching row is returned once per
		// connection that succeeds.
		mQueryClientList.addQueryClient(strIp, nPort, nTimeOut);
		mQueryClientList.addQueryClient(strIp, nPort, nTimeOut);
		mQueryClientList.addQueryClient(strIp, nPort, nTimeOut);
		
		System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
		List arrRes = mQueryClientList.query( "20120321", "select * from fail_log_t where login = 'user0001'" );
		System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );

		System.out.println(arrRes.size());
		for( int i =0; i < arrRes.size(); i++ ){
			System.out.println(arrRes.get(i));
		}
		System.out.println( System.currentTimeMillis()-n );
	}
}
