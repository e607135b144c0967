/*
 * Polls the input directory for ".txt" files of "login,band" lines and applies each line as a
 * bandwidth change through OpcodeUtil, logging every line's outcome and the file's totals. After
 * reading, a file is zipped, the zip is copied to the output directory, and both the zip and the
 * source are removed. main must load the settings before the constructor runs, then calls run
 * endlessly, one file per call.
 */
package com.ge.adsl.band;

import com.ge.util.FileHelper;
import com.ge.util.FileLineReader;
import com.ge.util.ZipFile;
import com.ge.util.log.Log;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

//修改带宽，从文件中读取
public class BandMain
{

	private Log mLogData = null;
	private Log mErrData = null;
	
	private OpcodeUtil mOpcodeUtil = null;
	
	/**
	 * Full paths of files that failed to open; getNewFile passes over them until it finds no other
	 * candidate.
	 */
	private Set<String> mSkipFiles = new HashSet<String>();
	
	/**
	 * BandGlobalInfo must already be loaded, since getGlobalInfo() returns null otherwise.
	 */
	public BandMain()
	{
		//process.out和process.err
		mLogData = Log.getSystemLog(BandGlobalInfo.getGlobalInfo().strLogPath);
		mLogData.setShowT(true);
		mLogData.setShowSystemOut(true);
		
		mErrData = Log.getSystemLog(BandGlobalInfo.getGlobalInfo().strErrPath);
		mErrData.setShowT(true);
		mErrData.setShowSystemOut(true);
		
		mOpcodeUtil = new OpcodeUtil();
	
	}
	public void run()
	{
		/*
		 * 一次执行总流程
		 */
		String strFilePath = getNewFile();
		FileLineReader fileLineReader = new FileLineReader();
		boolean isOpen = fileLineReader.open(strFilePath);
		mLogData.toLog("Open File : "+ strFilePath);
		// A file that fails to open is remembered so the next call picks a different one instead
		// of retrying it at once.
		if(isOpen==false)
		{
			mLogData.toLog("文件打开失败.....");
			mSkipFiles.add(strFilePath);
			return;
		}
		int nNum = 0;
		int nSucc = 0;
		int nFail = 0;
		while(fileLineReader.hasNext())
		{
			String strLine = fileLineReader.getLine();
			nNum++;
			mLogData.toLog("-------------" + String.valueOf(nNum)+", " + "Begin" + "-------------");
			mLogData.toLog("Data : " + strLine);
			boolean bSucc = false;
			try
			{
				// A thrown exception is logged and counted as a failure, so one bad line never
				// stops the rest of the file.
				bSucc = doAction(strLine);
			} catch (Exception e)
			{
				mLogData.toLog("Exception : " + e.toString());
			}
			if(bSucc)
			{
				nSucc++;
				mLogData.toLog("-------------" + String.valueOf(nNum)+", " + "Succ!"+ ", End."  + "-------------");
			}
			else
			{
				nFail++;
				mLogData.toLog("-------------" + String.valueOf(nNum)+", " + "Fail!"+ ", End." + "-------------");
			}
			
		}
		fileLineReader.close();
		mLogData.toLog("Close File : "+ strFilePath);
		mLogData.toLog("-------------" + "Total Succ : " + String.valueOf(nSucc)+", " + "Fail : " + String.valueOf(nFail) + "-------------");
		boolean bZipRet = false;
		try
		{
			// Zip, copy and both removals run in order, and any failure returns early; only when
			// all succeed is the source gone, otherwise it stays in the input directory where
			// getNewFile finds it again.
			bZipRet = ZipFile.zip(strFilePath, strFilePath+".zip");
		} catch (IOException e)
		{
		}
		if(bZipRet == false)
			return;
		String strOutputFilePath = BandGlobalInfo.getGlobalInfo().strOutputPath;
		String strName = FileHelper.getName(strFilePath);
		// The copy keeps the source name, so "/in/a.txt" arrives as "a.txt.zip" in the output
		// directory.
		boolean bCp = FileHelper.cp(strFilePath+".zip", strOutputFilePath+strName+".zip");
		if(bCp==false)	return;
		
		boolean bDelZip = FileHelper.rm(strFilePath+".zip");
		if(bDelZip==false)	return;
		
		boolean bDelFile = FileHelper.rm(strFilePath);
		if(bDelFile==false)	return;
		
	}
	private String getNewFile()
	{
		BandGlobalInfo mInfo = BandGlobalInfo.getGlobalInfo();
		//获取下一个待处理的txt文件，没有则等待
		while(true)
		{
			String[] arrFiles = FileHelper.ls(mInfo.strBssFilePath);
			if(arrFiles==null||arrFiles.length==0)
			{
				try
				{
					System.out.println("Thread.sleep(1000*60)");
					Thread.sleep(1000*60);
				} catch (InterruptedException e){}
				continue;
			}
			for(int i=0;i<arrFiles.length;i++)
			{
				String strFile = arrFiles[i];
				// Only names ending in ".txt" match; the first match in listing order that did not
				// just fail to open is taken.
				if(strFile.endsWith(".txt") && !mSkipFiles.contains(mInfo.strBssFilePath + strFile))
				{
					return mInfo.strBssFilePath + strFile;
				}
			}
			// No eligible file remains, so skipped files get another chance after the 60000 ms
			// wait.
			mSkipFiles.clear();
			try
			{
				System.out.println("Thread.sleep(1000*60)");
				Thread.sleep(1000*60);
			} catch (InterruptedException e){}
		}
	}
	private boolean doAction(String strData)
	{
		// parse needs exactly two comma-separated fields, so "user01,100m/100m" gives login
		// "user01" and band "100m/100m", while a line with one or three fields fails here.
		BandInfo mBandInfo = BandInfo.parse(strData);
		if(mBandInfo == null)
		{
			mLogData.toLog("Exception : mBandInfo == null");
			return false;
		}
		String strValue = mBandInfo.strBand;
		if(strValue == null)
		{
			mLogData.toLog("Exception : strValue == null");
			return false;
		}
		boolean bUpdate = mOpcodeUtil.updateBand(mBandInfo.strLogin, strValue);
		if(bUpdate == false)
		{
			mLogData.toLog("Exception : bUpdate == false");
			return false;
		}
		return true;
	}
	public static void main(String[] args) 
	{
		String strFileName = "Band.ini";
		if(args.length==1)
		{
			strFileName = args[0];
		}  
		System.out.println("Load " + strFileName +" .........Start");
		BandGlobalInfo.getGlobalInfo(strFileName);
		System.out.println("Load " + strFileName +" .........Stop");
		BandMain mBandMain = new BandMain();		
		
		while(true)
			mBandMain.run();
		
	}
}
