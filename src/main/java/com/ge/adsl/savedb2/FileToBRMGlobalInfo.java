/*
 * Loads the service settings from an ini file's Global section into one shared instance. The first
 * call to getHandleGlobalInfo reads the file, and later calls return that instance whatever name
 * they pass, so the entry point must call it first with the real file name. If loading fails, the
 * process exits.
 */
package com.ge.adsl.savedb2;

import com.ge.util.IniOperation;
import com.ge.util.JTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class FileToBRMGlobalInfo
{
	public FileToBRMGlobalInfo()
	{
	}

	private boolean init(String strIniFilePath)
	{
		IniOperation mIni = new IniOperation();
		boolean bSucc = mIni.loadIni(strIniFilePath);
		if(!bSucc)
		{
			mIni = null;
			return false;
		}
		String strKey = "Global";
		strInputPath = mIni.getKeyValue(strKey, "InputPath");
		// A trailing separator is ensured because file names are appended directly, e.g. /data/in
		// becomes /data/in/.
		if( !strInputPath.endsWith("/") && !strInputPath.endsWith("\\") )
			strInputPath += "/";
		strInputFileEndWith = mIni.getKeyValue(strKey, "InputFileEndWith");
		if(strInputFileEndWith == null || strInputFileEndWith.length() == 0)
			strInputFileEndWith = ".log";
		strOutputPath = mIni.getKeyValue(strKey, "OutputPath");
		JTools.createFile( strOutputPath );
		strErrDataPath = mIni.getKeyValue(strKey, "ErrDataPath");
		JTools.createFile( strErrDataPath );

		strSysLog = mIni.getKeyValue(strKey, "SysLog");
		nSleepT = (int)mIni.getKeyValueInt(strKey, "SleepT");
		nDataCommit = (int)mIni.getKeyValueInt(strKey, "DataCommit");
		strInfranetName = mIni.getKeyValue(strKey, "InfranetName");
		strBrmClassName = mIni.getKeyValue(strKey, "BrmClassName");		
		// Trimmed, so a value of only spaces disables the default-login fallback in
		// BRMBatchWriter.
		strDefaultLogin = mIni.getKeyValue(strKey, "DefaultLogin").trim();
		return true;
	}

	public static synchronized FileToBRMGlobalInfo getHandleGlobalInfo(String strFileName)
	{
		if(mFileToBRMGlobalInfo == null)
		{
			mFileToBRMGlobalInfo = new FileToBRMGlobalInfo();
			String strIniFilePath = null;
			try
			{
				// The file is looked up under the classpath root. '+' is escaped to %2B before
				// URL-decoding so that it is kept rather than turned into a space, while other
				// escapes such as %20 are decoded.
				strIniFilePath = URLDecoder.decode((FileToBRMGlobalInfo.class.getResource("/").getPath() + strFileName).replace("+", "%2B"), "UTF-8");
			}
			catch(UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			boolean bSucc = mFileToBRMGlobalInfo.init(strIniFilePath);
			if(!bSucc)
			{
				System.err.println("File Not Find! strIniFilePath = " + strIniFilePath);
				System.exit(-1);
			}
		}
		return mFileToBRMGlobalInfo;
	}

	public String strInputPath = null;
	public String strInputFileEndWith = null;
	public String strOutputPath = null;
	public String strErrDataPath = null;
	public String strSysLog = null;
	public int nSleepT = 0;
	public int nDataCommit = 0;
	public String strInfranetName = null;
	public String strBrmClassName = null;
	public String strDefaultLogin = null;
	
	private static FileToBRMGlobalInfo mFileToBRMGlobalInfo = null;
}
