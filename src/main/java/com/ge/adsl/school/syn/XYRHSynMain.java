/*
 * Runs an endless loop that syncs broadband account status from batch text files against the
 * billing system. getNewFile waits for a ".end" marker and returns the matching ".tmp" data file.
 * run feeds each line of that file to doAction, then zips the file, copies the zip out, and
 * deletes the zip, the marker and the data file. doAction compares the line's BSS status code with
 * the ADSL sub-state held in billing and calls one of the BossUtils actions when the two disagree.
 * The settings object must be loaded before the class is built.
 */
package com.ge.adsl.school.syn;

import com.cp.fields.CpFldSubStateFlag;
import com.ge.util.FileHelper;
import com.ge.util.FileLineReader;
import com.ge.util.ZipFile;
import com.ge.util.log.Log;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.fields.FldAacSource;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldServiceIp;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class XYRHSynMain
{
	private Log mLogData = null;	
	private XYRHGlobalInfo mXYRHInfo = null;
	private BossUtils bossUtils = null;
	
	/**
	 * BSS status codes counted as active; any code not in this set is treated as inactive.
	 */
	private Set<String> setBssActive = null;
	/**
	 * ADSL sub-state values counted as inactive, as strings; doAction treats "0" as active.
	 */
	private Set<String> setAdslInActive = null;
	
	public XYRHSynMain()
	{
		mXYRHInfo = XYRHGlobalInfo.getGlobalInfo();
		mLogData = Log.getSystemLog(mXYRHInfo.strLogPath);
		mLogData.setShowT(true);
		mLogData.setShowSystemOut(true);

		bossUtils = new BossUtils();
		//BSS有效状态列表
		setBssActive = new HashSet<String>();		
		setBssActive.add("0");
		setBssActive.add("a");
		setBssActive.add("b");
		setBssActive.add("F");
		setBssActive.add("J");
		setBssActive.add("m");		
		setBssActive.add("R");
		setBssActive.add("U");		
		setBssActive.add("W");
		setBssActive.add("Z");
		
		//Adsl无效状态列表
		setAdslInActive = new HashSet<String>();
		setAdslInActive.add("1");
		setAdslInActive.add("2");
		setAdslInActive.add("3");
		setAdslInActive.add("4");
		setAdslInActive.add("5");
		setAdslInActive.add("6");
	}
	
	/**
	 * Never returns on its own; it ends only through a return after a zip, copy or delete failure.
	 */
	public void run()
	{
		while(true)
		{
			System.out.println("#-------------------------" + new Date() + " start------------------------------#");
	        
	        try
	        {
	        	String strFilePath = getNewFile();  
				FileLineReader fileLineReader = new FileLineReader();
				boolean isOpen = fileLineReader.open(strFilePath);
				mLogData.toLog("Open File: " + strFilePath);
				
				//整个文件打开失败，休眠后再重试
				if (!isOpen)
				{
					mLogData.toLog("Fail to open. File = " + strFilePath);
					// The continue still passes through finally, so the configured sleep runs
					// before the next attempt.
					continue;					
				}
				
				int nNum = 0;
				int nSucc = 0;
				int nFail = 0;
				while(fileLineReader.hasNext())
				{
					String strLine = fileLineReader.getLine();
					nNum ++;
					
					mLogData.toLog("-------------" + nNum + ", Begin-------------");
					mLogData.toLog("Data: " + strLine);
					
					boolean bSucc = false;
					try {
						// A line that throws is counted as a failure, so one bad record does not
						// stop the rest of the file.
						bSucc = doAction(strLine);
					} catch (Exception e) {
						mLogData.toLog("Exception : " + e.toString());
					}
					
					if(bSucc){
						nSucc ++;
						mLogData.toLog("-------------" + nNum + ", Succ!, End.-------------");
					} else {
						nFail ++;
						mLogData.toLog("-------------" + nNum + ", Fail!, End.-------------");
					}
				}
				
				fileLineReader.close();
				mLogData.toLog("Close File : " + strFilePath);
				
				mLogData.toLog("-------------Total： SuccNum = " + nSucc + ", " + 
						"FailNum = " + nFail + ".-------------");
				
				//打包压缩文件
				boolean bZipRet = false;
				try
				{
					// Any zip or copy failure ends run altogether, leaving the data file and its
					// marker in place.
					bZipRet = ZipFile.zip(strFilePath, strFilePath + ".zip");
				}
				catch (IOException e)
				{
					mLogData.toLog("ZipFilev Exception!");
				}
				if (!bZipRet)
				{
					mLogData.toLog("Fail to zip!");
					return;
				}				

				//拷贝至指定目录				
				//获取新文件路径
				String strOutputFilePath = XYRHGlobalInfo.getGlobalInfo().strOutputPath; 
				String strName = FileHelper.getName(strFilePath);
				// Both directories are joined to names by plain string concatenation, so the
				// configured paths must end with a separator.
				boolean bCp = FileHelper.cp(strFilePath + ".zip", strOutputFilePath + strName + ".zip");
				if (!bCp)
				{
					return;					
				}

				//删除压缩文件		
				boolean bDelZip = FileHelper.rm(strFilePath + ".zip");
				if (!bDelZip)
				{
					return;					
				}

				//删除已处理的文件
				int n = strFilePath.indexOf(".tmp");
				if (n != -1)
				{
					// The marker is removed before the data file, so getNewFile stops offering
					// this batch even if the later delete fails.
					String strTxt = strFilePath.substring(0,n) + ".end";
					boolean bDelFile = FileHelper.rm(strTxt);
					if (!bDelFile)
					{
						return;					
					}										
				}

				boolean bDelFile = FileHelper.rm(strFilePath);
				if (!bDelFile)
				{
					return;					
				}
	        }
			catch(Exception ex)
	        {
	        	mLogData.toLog("Exception: " + ex.toString());
	        }
	        finally
	        {
				System.out.println("#-------------------------" + new Date() + "end------------------------------#");
				
				try {					
					// The sleep is in seconds from the settings, and an interrupt is ignored.
					Thread.sleep(1000L*mXYRHInfo.nSleepT); //休眠
				} catch (InterruptedException er) {
					
				}					
	        }
		}
	}	
	
	/**
	 * Returns true when the two systems already agree or the chosen BossUtils action succeeds.
	 * Field 0 of the line is read but not used.
	 */
	private boolean doAction(String strData) throws EBufException
	{
		// String.split drops trailing empty strings, so "x|login|phone|" yields 3 parts and fails
		// the length check.
		String[] aFileContent = strData.split("\\|");
		if (aFileContent == null || aFileContent.length != 4)
		{
			mLogData.toLog("Exception : aFileContent == null || aFileContent.length != 4");
			return false;
		}

		//BSS状态
		String strBssStatus = aFileContent[3];
		//ADSL服务号码
		String strBssPhoneNumber = aFileContent[2];
		//ADSL业务登录号
		String strADSLLogin = aFileContent[1];
		
		OpcodeUtils opcodeUtils = new OpcodeUtils();
		FList fResult = opcodeUtils.getServiceFList(strADSLLogin, 16);
		if (fResult == null)
		{
			mLogData.toLog("Exception : fResult == null");
			return false;
		}
		
		FList fStatusFlag = fResult.get(FldServiceIp.getInst());
		if (fStatusFlag == null)
		{
			mLogData.toLog("fStatusFlag == null");
			return false;
		}
		
		//ADSL状态
		Integer nAdslStatus = fStatusFlag.get(CpFldSubStateFlag.getInst());
		if (nAdslStatus == null)
		{
			mLogData.toLog("nAdslStatus == null");
			return false;
		}
		
		//ADSL所属地市
		String strAdslCity = fResult.get(FldAacSource.getInst());
		if (strAdslCity == null)
		{
			mLogData.toLog("strAdslCity == null");
			return false;
		}

		//1A判断是否两边都有效
		//BSS有效，ADSL有效，直接返回成功
		if (nAdslStatus.toString().equals("0") && setBssActive.contains(strBssStatus))
		{
			return true;	
		}		
		//ADSL无效，BSS无效，直接返回成功
		if (setAdslInActive.contains(nAdslStatus.toString()) && !setBssActive.contains(strBssStatus))
		{
			return true;
		}		
		
		//1B判断是否BSS有效，ADSL无效
		//BSS有效，ADSL无效，直接调用12接口
		if (setBssActive.contains(strBssStatus))
		{
			boolean bSucc = bossUtils.doAction12(strBssPhoneNumber, strAdslCity, strADSLLogin); 
			return bSucc;
		}
		
		//-------------------------------------------------------
		//2A BSS无效，ADSL有效，查找CP账号
		Poid mAccountPoid = fResult.get(FldAccountObj.getInst());			
		int nFldCpAccount = opcodeUtils.getFldCpAccount(mAccountPoid);
		//不存在CP账号(无客户资料时为-1)，调用10接口		
		if (nFldCpAccount <= 0)
		{
			// Action 10 runs first when no account exists. Only if it succeeds does control go on
			// to action 11.
			boolean bSucc = bossUtils.doAction10(strBssPhoneNumber, strAdslCity, strADSLLogin);			
			if (!bSucc) 
				return bSucc;				
		}	
		//存在CP账号
		boolean bSucc = bossUtils.doAction11(strBssPhoneNumber, strAdslCity, strADSLLogin);
		return bSucc;		
	}	
	
    /**
     * Blocks until a matching file exists, polling once a minute. The returned path may not exist
     * yet; only the marker is checked.
     */
    public String getNewFile() {
		while(true) //循环，直至取到文件
		{
			//读取所有文件
			String[] arrFiles = FileHelper.ls(mXYRHInfo.strBssFilePath);
			
			if (arrFiles == null || arrFiles.length == 0)
			{
				try
				{
					System.out.println("Thread.sleep(1000*60)");
					Thread.sleep(1000*60);                         // sleep 1 minute
				}
				catch (InterruptedException e)
				{
				}
				continue;
			}
			
			// TreeSet orders names lexically, so the smallest marker name is handled first.
			Set<String> mFile = new TreeSet<String>();            //set will auto sorted
			String strFile = null;
			for (int i = 0; i < arrFiles.length; i ++)
			{
				strFile = arrFiles[i];
				//检查结束标志，即后缀名为"end"的文件
				int n = strFile.indexOf(".end");
				if (n != -1)                                      //obtain correct file name
	                mFile.add(strFile);
			}
			
			if (mFile.isEmpty())
			{
				try
				{
					System.out.println("Thread.sleep(1000*60)");
					Thread.sleep(1000*60);                         // sleep 1 minute
				}
				catch (InterruptedException e)
				{
				}
				continue;		    	            	
			}
		
			int n = -1;
			for (Iterator<String> iterator = mFile.iterator(); iterator.hasNext();)
			{
				strFile = iterator.next();	                
				// Every name in the set contains ".end", so this loop always stops at the first
				// element with n set.
				n = strFile.indexOf(".end"); 
				if (n != -1)
	                break;
			}
			
			// Example: for marker "a.end" in directory "/in/", the result is "/in/a.tmp".
			String strTxt = mXYRHInfo.strBssFilePath + strFile.substring(0,n) + ".tmp";
			return strTxt;
	    }
    }
	
	public static void main(String[] args) throws EBufException
	{ 
		String strFileName = "Syn.ini";
		if(args.length == 1)
			strFileName = args[0];
			
		System.out.println("Load " + strFileName + " .........Start");
		// Loads the settings first, because the constructor reads the log path from them.
		XYRHGlobalInfo.getGlobalInfo(strFileName);
		System.out.println("Load " + strFileName + " .........Stop");
			
		XYRHSynMain xyrh = new XYRHSynMain();
		xyrh.run();
	}
}
