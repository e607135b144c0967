/*
 * Client side of a socket query exchange. open connects and wraps the socket in object streams;
 * query sends a serialized QueryInfo with a database name and SQL text and reads back one List;
 * close releases the streams and socket. Calls must run in the order open, query, close, because
 * query uses the streams that open sets up.
 */
package com.ge.adsl.log;

import com.ge.util.IniOperation;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.List;

public class QueryClient {

	private Socket mSocket = null;
	
	private InputStream inStream = null;
	private OutputStream outStream = null;
	
	private ObjectInputStream objInStream = null;
	private ObjectOutputStream objOutStream = null;
	
	public boolean open( String strIp, int nPort, int nTimeOut ){
		boolean bSucc = false;
		
		try {
			InetAddress addr = InetAddress.getByName( strIp );
			
			mSocket = new Socket();
			mSocket.connect( new InetSocketAddress(addr,nPort) );
			// The timeout limits each blocking read, including the stream header read below and
			// the reply in query. It does not apply to the connect call above.
			mSocket.setSoTimeout( nTimeOut );
			
			outStream = mSocket.getOutputStream();		
			// The output stream is made first because ObjectOutputStream sends a header when it is
			// created, and ObjectInputStream blocks until it reads the peer's header. If both ends
			// built the input side first, each would wait for the other.
			objOutStream = new ObjectOutputStream( outStream );
			
			inStream = mSocket.getInputStream(); 
			objInStream = new ObjectInputStream( inStream );
			
			bSucc = true;
		} catch (UnknownHostException e) {

		} catch (IOException e) {

		}

		// All failures are swallowed. Whatever was opened is closed and false is returned.
		if( !bSucc ){
			close();
		}
		return bSucc;
	}
	
	public void close(){
	
		if( inStream != null ){
			try {
				inStream.close();
				inStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
		
		if( outStream != null ){
			try {
				outStream.close();
				outStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if( mSocket != null ){
			try {
				mSocket.close();
				mSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null if sending fails or the reply can't be read or deserialized.
	 */
	public List query( String strDBName, String strSelectSql ){
		
		QueryInfo mQueryInfo = new QueryInfo();
		mQueryInfo.strDataBaseName = strDBName;
		mQueryInfo.strSqlInfo = strSelectSql;
		
		List arrRes = null;
		try {
			// writeUnshared writes the request as a new object and never as a reference to one
			// sent earlier on the same stream.
			objOutStream.writeUnshared(mQueryInfo);
			objOutStream.flush();
			arrRes = (List)objInStream.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return arrRes;	
	}
	
	/**
	 * 查询服务器地址: QueryClient.ini [Query] QueryServerIp, 没有时为 10.28.79.42
	 */
	static String getQueryServerIp(){
		IniOperation mIni = new IniOperation();
		String strIp = null;
		try {
			if( mIni.loadIni( URLDecoder.decode( ( QueryClient.class.getResource( "/" ).getPath()+"QueryClient.ini" ).replace( "+", "%2B" ), "UTF-8" ) ) ){
				strIp = mIni.getKeyValue( "Query", "QueryServerIp" );
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ( strIp == null || strIp.length() == 0 ) ? "10.28.79.42" : strIp;
	}
	
	public static void main( String[] args )
	{
		// Sends one query to port 1812 with a 3000 ms read timeout, then prints each row and the
		// elapsed milliseconds.
		String strIp = getQueryServerIp();
		int nPort = 1812;
		
		int nTimeout = 3000;
		
		long n = System.currentTimeMillis();
		
		QueryClient mQueryClient = new QueryClient();
		boolean bSucc = mQueryClient.open( strIp, nPort, nTimeout );
		if( bSucc == false ){
			System.out.println( "Open Error!" );
			return;
		}
	
		List arrRes = mQueryClient.query( "20120321", "select * from fail_log_t where login = 'user0001'" );

		mQueryClient.close();
		if( arrRes == null ){
			System.out.println( "Query Error!" );
			return;
		}
		
		for( int i =0; i < arrRes.size(); i++ ){
			System.out.println(arrRes.get(i));
		}
		System.out.println( System.currentTimeMillis()-n );
	}

}
