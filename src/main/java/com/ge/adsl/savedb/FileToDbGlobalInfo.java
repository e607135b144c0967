/*
 * Loads the Global section of the server's ini file once and shares the values as a process-wide
 * singleton. The first call to getHandleGlobalInfo fixes the file name; later calls return the
 * cached instance and ignore their argument.
 */
package com.ge.adsl.savedb;

import com.ge.util.IniOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class FileToDbGlobalInfo
{
	public String strInputPath = null;
	public String strOutputPath = null;
	public String strErrDataPath = null;
	public String strSysLog = null;
	public int nSleepT = 0;
	public int nDataCommit = 0;
	public String strInfranetName = null;
	public String strDBName = null;
	
	private boolean init(String strIniFilePath)
	{
		IniOperation mIni = new IniOperation();
		boolean bSucc = mIni.loadIni(strIniFilePath);
		if( ! bSucc )
		{
			mIni = null;
			return false;
		}
		
		String strKey = "Global";
		strInputPath = mIni.getKeyValue(strKey, "InputPath");
		strOutputPath = mIni.getKeyValue(strKey, "OutputPath");
		strErrDataPath = mIni.getKeyValue(strKey, "ErrDataPath");
		strSysLog = mIni.getKeyValue(strKey, "SysLog");
		nSleepT = (int)mIni.getKeyValueInt(strKey, "SleepT");
		nDataCommit = (int)mIni.getKeyValueInt(strKey, "DataCommit");
		strInfranetName = mIni.getKeyValue(strKey, "InfranetName");
		strDBName = mIni.getKeyValue(strKey, "DBName");
		
		return true;
	}
	
	

	
	private static FileToDbGlobalInfo mFileToDbGlobalInfo = null;
	public static synchronized FileToDbGlobalInfo getHandleGlobalInfo(String strFileName)
	{
		if( mFileToDbGlobalInfo == null )
		{
			mFileToDbGlobalInfo = new FileToDbGlobalInfo();
			
			String strIniFilePath = null;
			try
			{
				// The classpath root is joined with the file name. "+" is turned into "%2B" first
				// because URLDecoder would otherwise turn a literal plus into a space, so
				// ".../my%20app/c++/" becomes ".../my app/c++/".
				strIniFilePath = URLDecoder.decode(new StringBuilder()
				.append(FileToDbGlobalInfo.class.getResource("/").getPath())
				.append(strFileName)
				.toString().replace("+", "%2B"), "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			
			boolean bSucc = mFileToDbGlobalInfo.init(strIniFilePath);
			if( ! bSucc )
			{
				System.err.println("File Not Find! strIniFilePath = " + strIniFilePath);
				// A settings file that cannot be loaded ends the whole process with exit code -1.
				System.exit(-1);
			}
		}
		
		return mFileToDbGlobalInfo;
	}
}
