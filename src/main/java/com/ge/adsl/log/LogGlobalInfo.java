/*
 * Holds the collector's settings as one process-wide instance, read from the "Global" section of
 * an INI file at the classpath root. getLogGlobalInfo and loadLogGlobalInfoByName load it on first
 * use, and later calls return the same object. FileName and FilePos are the only values that save
 * writes back, so the current log file and read offset carry over to the next run.
 */
package com.ge.adsl.log;

import com.ge.util.IniOperation;
import com.ge.util.JTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LogGlobalInfo
{	
	public String strNetworkName = null;
	
	public int nCollectPort = 0;
	
	public String strCollectPath = null;
	
	public int nCollectT = 0;
	
	public String strFileName = null;
	
	public long nFilePos = 0;
	
	public String strSuffixInfo = null;
	
	public String strDataBasePath = null;
	
	public int nTimerT = 0;

	/**
	 * Kept after init so that save writes back through the same loaded INI. It is set back to null
	 * when loading fails.
	 */
	public IniOperation mIni = null;

	/**
	 * 构造器
	 */
	private LogGlobalInfo()
	{
		
	}
	
	/**
	 * 初始化
	 * 
	 * @param strIniFilePath
	 */
	private boolean init( String strIniFilePath )
	{
		mIni = new IniOperation();
		boolean bSucc = mIni.loadIni( strIniFilePath );
		if( bSucc == false ){
			mIni = null;
			return false;
		}
		
		String strKey = "Global";
		
		strNetworkName = mIni.getKeyValue(strKey, "NetworkName");
		System.out.println( "\tNetworkName:\t\t"+strNetworkName );

		
		nCollectPort = (int)mIni.getKeyValueInt(strKey, "CollectPort");
		System.out.println( "\tCollectPort:\t\t"+nCollectPort );
		
		strCollectPath = mIni.getKeyValue(strKey, "CollectPath");
		System.out.println( "\tCollectPath:\t\t"+strCollectPath );
		// A trailing separator is added because file names are appended directly later, e.g.
		// "logs" becomes "logs/", then "logs/" + file name + suffix.
		if( strCollectPath.endsWith("/") == false && strCollectPath.endsWith("\\") == false ){
			strCollectPath = strCollectPath + "/";
		}
		JTools.createFile(strCollectPath);
		
		strFileName = mIni.getKeyValue(strKey, "FileName");
		System.out.println( "\tFileName:\t\t"+strFileName );
		
		// FilePos is the byte offset in the current log file up to which lines have been read.
		nFilePos = mIni.getKeyValueInt(strKey, "FilePos");
		System.out.println( "\tFilePos:\t\t"+nFilePos );
		
		strSuffixInfo = mIni.getKeyValue(strKey, "SuffixInfo");
		System.out.println( "\tSuffixInfo:\t\t"+strSuffixInfo );
		
		nCollectT = (int)mIni.getKeyValueInt( strKey, "CollectT");
		System.out.println( "\tCollectT:\t\t"+nCollectT );
		
		strDataBasePath = mIni.getKeyValue(strKey, "DataBasePath");
		System.out.println( "\tDataBasePath:\t\t"+strDataBasePath );
		if( strDataBasePath.endsWith("/") == false && strDataBasePath.endsWith("\\") == false ){
			strDataBasePath = strDataBasePath + "/";
		}
		JTools.createFile(strDataBasePath);
		
		nTimerT = (int)mIni.getKeyValueInt(strKey, "TimerT");
		System.out.println( "\tTimerT:\t\t\t"+nTimerT+"S" );
		
		return true;
	}
	
	/**
	 * Requires a successful init, because it writes through mIni. It returns the result of
	 * saveIni, or false if saving throws.
	 */
	public boolean save(){
		String strKey = "Global";
		
		mIni.setKeyValue( strKey, "FileName", strFileName);
		mIni.setKeyValue( strKey, "FilePos", nFilePos);	

		try {
			return mIni.saveIni();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private static LogGlobalInfo mLogGlobalInfo = null;
	/**
	 * Loads from the fixed name "RadiusLogCollect.ini" the first time. The method is synchronized,
	 * so threads that call it together get one instance.
	 */
	public synchronized static LogGlobalInfo getLogGlobalInfo(){
		if( mLogGlobalInfo != null ){
			return mLogGlobalInfo;
		}
		else{
			boolean bSucc = loadLogGlobalInfoByName( "RadiusLogCollect.ini" );
			if( bSucc == false ){
				return null;
			}
			else{
				return mLogGlobalInfo;
			}
		}
	}
	
	/**
	 * 加载LogGlobalInfo
	 * 
	 * @param strFilePath
	 */
	public synchronized static boolean loadLogGlobalInfo( String strFilePath )
	{
		// The first load wins: later calls return true and ignore the path they are given.
		if( mLogGlobalInfo != null ){
			return true;
		}
		
		// The instance is assigned before init runs. If init fails, the process exits rather than
		// keeping a half-filled object.
		mLogGlobalInfo = new LogGlobalInfo();
		boolean bSucc = mLogGlobalInfo.init(strFilePath);
		if(  bSucc == false   )
		{
			System.err.println( "File Not Find! strIniFilePath = "+strFilePath );	
			System.exit(-1);
		}
		return true;
	}
	
	public synchronized static boolean loadLogGlobalInfoByName( String strFileName ){
		if( mLogGlobalInfo != null ){
			return true;
		}
		
		String strFilePath = null;
		   
		try {
			// The resource path comes back URL-encoded, e.g. a space as %20. A literal '+' is
			// turned into %2B first because URLDecoder would decode '+' as a space.
			strFilePath = URLDecoder.decode(
				( LogGlobalInfo.class.getResource( "/" ).getPath()+strFileName ).replace( "+", "%2B" ),
				"UTF-8"
				);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return loadLogGlobalInfo( strFilePath );
	}

}
