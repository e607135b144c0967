/*
 * Holds the bandwidth job's settings, read once from the "Global" section of an ini file at the
 * classpath root. Each path gets a trailing slash so callers can append file names, and the log,
 * error and output directories go through JTools.createFile.
 */
package com.ge.adsl.band;

import com.ge.util.IniOperation;
import com.ge.util.JTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class BandGlobalInfo{
	
	
	//进行文件操作的父路径
	public String strBssFilePath = null;
	
	//对sql等日志的记录存放路径
	public String strLogPath = null;
	
	//对失败等日志的记录存放路径
	public String strErrPath = null;	
	
	//输出的文件路径
	public String strOutputPath = null;
	
	//应用Infranet名称
	public String strInfranetName = null;	
	
	//----------------------------------------------
	//初始化
	private boolean init(String strIniFilePath)
	{
		IniOperation mIni = new IniOperation();
		boolean bSucc = mIni.loadIni(strIniFilePath);
		if(bSucc == false)
		{
			mIni = null;
			return false;
		}
		
		
		String strKey = "Global";
		
		//进行文件操作的父路径
		strBssFilePath = mIni.getKeyValue(strKey, "BssFilePath");
		// Every key read here must return a non-null value, since endsWith is called on it;
		// "/data/in" becomes "/data/in/", while a path already ending in a slash or backslash
		// stays unchanged.
		if(!strBssFilePath.endsWith("/") && !strBssFilePath.endsWith("\\"))
		{
			strBssFilePath += "/";
		}			
				
		strLogPath = mIni.getKeyValue(strKey, "LogPath");
		if(!strLogPath.endsWith("/")&&!strLogPath.endsWith("\\"))
		{
			strLogPath += "/";
		}	
		JTools.createFile(strLogPath);	
				
		strErrPath = mIni.getKeyValue(strKey, "ErrPath");
		if(!strErrPath.endsWith("/")&&!strErrPath.endsWith("\\"))
		{
			strErrPath += "/";
		}
		JTools.createFile(strErrPath);	
		
		//输出的文件路径
		strOutputPath = mIni.getKeyValue(strKey, "OutputPath");
		if(!strOutputPath.endsWith("/")&&!strOutputPath.endsWith("\\"))
		{
			strOutputPath += "/";
		}			
		JTools.createFile(strOutputPath);	
		
		//应用Infranet名称
		strInfranetName = mIni.getKeyValue(strKey, "InfranetName");			
		
			
		return true;
	}
	
	private static BandGlobalInfo mBandGlobalInfo = null;
	
	//返回全局信息对象
	public synchronized static BandGlobalInfo getGlobalInfo(String strFileName)
	{
		// Only the first call loads a file; later calls return the same object and ignore
		// strFileName.
		if(mBandGlobalInfo == null)
		{
			mBandGlobalInfo = new BandGlobalInfo();
		
			String strIniFilePath = null;
			try
			{
				// A literal "+" is escaped before decoding so URLDecoder keeps it instead of
				// turning it into a space, while "%20" in the resource path still decodes to a
				// space.
				strIniFilePath = URLDecoder.decode((BandGlobalInfo.class.getResource("/").getPath() + strFileName).replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException e1)
			{
			}
			
			boolean bSucc = mBandGlobalInfo.init(strIniFilePath);
			if(!bSucc)
			{
				System.err.println("File Not Find! strIniFilePath = " + strIniFilePath);
				// A failed load ends the process with status -1.
				System.exit(-1);
			}
		}
		
		return mBandGlobalInfo;
	}
	//返回全局信息对象
	public synchronized static BandGlobalInfo getGlobalInfo()
	{
		// Returns null until getGlobalInfo(strFileName) has run.
		if(mBandGlobalInfo != null)
		{
			return mBandGlobalInfo;
		}
		return null;
	}	
}
