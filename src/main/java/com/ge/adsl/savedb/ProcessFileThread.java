package com.ge.adsl.savedb;

import com.ge.util.Counter;
import com.ge.util.OrmBatchResult;
import com.ge.util.log.Log;

import unnamed.BaseRunCode;
import unnamed.Goid;

/**
 * Its static counters and the current file name and status are read by FileToDbTimer, not through
 * an instance.
 */
public class ProcessFileThread extends Thread
{
	/**
	 * Totals across all files.
	 */
	public static Counter objTotalSucc;
	public static Counter objTotalFail;
	
	/**
	 * Counts for the file named in strFileName.
	 */
	public static Counter objCurrSucc;
	public static Counter objCurrFail;
	public static String strFileName;
	public static String strFileStatus;
	
	
	private String strInputFilePath;
	private String strOutputFilePath;
	
	/**
	 * Called by SaveDataBaseMainServer with the input and output directories from the ini file,
	 * before the setters and start().
	 */
	public ProcessFileThread(String inputPath,String outputPath)
	{
		throw new Error("Unresolved compilation problems: \n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tBaseRunCode cannot be resolved to a type\n\tGoid cannot be resolved to a type\n\tThe method add(BaseOrm) from the type OrmBatchWriter refers to the missing type BaseOrm\n\tBaseRunCode cannot be resolved to a type\n\tGoid cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tGoid cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n");
	}

	private String strErrDataPath;
	private long nSleepT;
	private Log mLog;
	private int nNumCommit;

	
	public void setSleepT(long sleepT)
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setSystemLog(Log log)
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setErrDataPath(String errDataPath)
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setCommit(int commit)
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void run()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	private void processFile(String strFilePath) throws Exception
	{
		throw new Error("Unresolved compilation problems: \n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n\tThe method getGoid() is undefined for the type FileStatusInfo\n");
	} 

	void saveToDataBase(BaseRunCode code, Goid goid, String strFileName, long nLineNo)
	{
		throw new Error("Unresolved compilation problems: \n\tBaseRunCode cannot be resolved to a type\n\tGoid cannot be resolved to a type\n\tThe method add(BaseOrm) from the type OrmBatchWriter refers to the missing type BaseOrm\n");
	}

	void processResult(BaseRunCode code, Goid goid, OrmBatchResult result)
	{
		throw new Error("Unresolved compilation problems: \n\tBaseRunCode cannot be resolved to a type\n\tGoid cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tGoid cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n");
	}
}
