/*
 * Runs forever, polling the input directory for files with the configured suffix and taking them
 * in name order. Each file is parsed into dialup records and written to BRM in batches through
 * BRMBatchWriter; the file is then zipped, copied to the output directory and removed. Outcomes
 * are added to static counters, and the current file name and stage are kept in static fields that
 * FileToBRMTimer reads. Records that cannot be parsed, have no service or fail creation go to the
 * error-data log.
 */
package com.ge.adsl.savedb2;

import com.ge.adsl.DialupEventInfo;
import com.ge.util.Counter;
import com.ge.util.FileHelper;
import com.ge.util.MBaseModel;
import com.ge.util.PortalContextPool;
import com.ge.util.ZipFile;
import com.ge.util.log.Log;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.fields.FldPoid;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;
import java.util.TreeSet;

public class ProcessFileThread extends Thread
{

	/**
	 * Reads the shared settings with an empty name, so SaveBRMMainServer must already have loaded
	 * them. nNumCommit starts at 500 until setCommit replaces it.
	 */
	public ProcessFileThread(String strInputFilePath, String strOutputFilePath)
	{
		this.strInputFilePath = null;
		this.strOutputFilePath = null;
		strErrDataPath = null;
		nSleepT = 0L;
		mLog = null;
		nNumCommit = 500;
		mServicePool = null;
		this.strInputFilePath = strInputFilePath;
		this.strOutputFilePath = strOutputFilePath;
		mBrmInfo = FileToBRMGlobalInfo.getHandleGlobalInfo("");
		mServicePool = PortalContextPool.getPortalContextPool(mBrmInfo.strInfranetName);
	}

	public void setSleepT(long nSleepT)
	{
		this.nSleepT = nSleepT;
	}

	public void setSystemLog(Log mLog)
	{
		this.mLog = mLog;
	}

	public void setErrDataPath(String strErrDataPath)
	{
		this.strErrDataPath = strErrDataPath;
	}

	public void setCommit(int nCommit)
	{
		nNumCommit = nCommit;
	}

	private void processFile(String strFilePath)
		throws Exception
	{
		int nIniStatus = 1;
		// Cases fall through: starting at 1 runs every stage in order. A failed zip, copy or
		// remove returns early and leaves the input file in place, so the next pass picks it up
		// again.
		switch(nIniStatus)
		{
		case 1: // '\001'
			strFileStatus = "SaveToDataBase...";
			saveToDataBase(strFilePath, 0L);

		case 2: // '\002'
			strFileStatus = "Zip...";
			// The zip is written next to the input file, then copied to the output directory under
			// the same name plus .zip.
			boolean bZipRet = ZipFile.zip(strFilePath, (new StringBuilder(String.valueOf(strFilePath))).append(".zip").toString());
			if(!bZipRet)
				return;

		case 3: // '\003'
			strFileStatus = "Update DataBase Status...";

		case 4: // '\004'
			strFileStatus = "Moving...";
			String strName = FileHelper.getName(strFilePath);
			boolean bCp = FileHelper.cp((new StringBuilder(String.valueOf(strFilePath))).append(".zip").toString(), (new StringBuilder(String.valueOf(strOutputFilePath))).append(strName).append(".zip").toString());
			if(!bCp)
				return;

		case 5: // '\005'
			strFileStatus = "Update DataBase Status...";
			boolean bDelZip = FileHelper.rm((new StringBuilder(String.valueOf(strFilePath))).append(".zip").toString());
			if(!bDelZip)
				return;

		case 6: // '\006'
			strFileStatus = "Removing...";
			boolean bDelFile = FileHelper.rm(strFilePath);
			if(!bDelFile)
				return;
			break;
		}
	}

	private void saveToDataBase(String strFilePath, long nCount)
	{
		FileDialupEventReader mReader = new FileDialupEventReader();
		if(!mReader.open(strFilePath))
		{
			mLog.toLog((new StringBuilder("Open File ")).append(strFilePath).append(" Fail!").toString());
			throw new RuntimeException((new StringBuilder("Open File ")).append(strFilePath).append(" Fail!").toString());
		}
		// Error-data log for records that fail; each line holds the reason and the raw record.
		Log mErrData = Log.getSystemLog(strErrDataPath);
		mErrData.setShowT(true);
		mErrData.setShowSystemOut(true);
		BRMBatchWriter mWriter = new BRMBatchWriter();
		mWriter.open(mBrmInfo.strBrmClassName);
		mWriter.set(mServicePool);
		objCurrProccess.clear();
		long nLine = 0L;
		int nBatch = 0;
		try
		{
		while(mReader.hasNext())
		{
			DialupEventInfo mEvent = mReader.getBlock();
			// 跳过前nCount行
			if(++nLine <= nCount)
				continue;
			// Counts every block after the skipped ones, including empty lines.
			objCurrProccess.increase();
			if(mEvent == null)
			{
				// 空行不算话单
				if(mReader.getData().length() == 0)
					continue;
				// A non-empty block that parses to null is a parse failure and is logged with its
				// raw text.
				objTotalFail.increase();
				objCurrFail.increase();
				mErrData.toLog((new StringBuilder("Fail,Parse!")).append(mReader.getData()).toString());
				continue;
			}
			mWriter.add(mEvent);
			// Flushes every nNumCommit records. With 500, a file of 1200 records commits at 500
			// and 1000, and the last 200 go in the final commit below; a setting of 0 or less
			// commits each record alone.
			if(++nBatch >= nNumCommit)
			{
				processResult(mWriter.commit());
				nBatch = 0;
			}
		}
		// A final commit on an empty queue returns an empty result, which processResult counts as
		// zero.
		processResult(mWriter.commit());
		mWriter.close();
		}
		finally
		{
			mReader.close();
		}
	}

	private void processResult(BatchResult mResult)
	{
		if(mResult == null)
			return;
		long nSuccSize = mResult.getSuccSize();
		long nFailSize = mResult.getFailSize();
		// With no failures the counts are added in bulk; otherwise each item is examined.
		if(nFailSize == 0L)
		{
			objTotalSucc.increase(nSuccSize);
			objTotalFail.increase(nFailSize);
			objCurrSucc.increase(nSuccSize);
			objCurrFail.increase(nFailSize);
			return;
		}
		Log mErrData = Log.getSystemLog(strErrDataPath);
		mErrData.setShowT(true);
		mErrData.setShowSystemOut(true);
		long nSize = mResult.getSize();
		for(long nItem = 0L; nItem < nSize; nItem++)
		{
			BatchResultItem objItem = mResult.getItem(nItem);
			if(objItem.bSucc)
			{
				objTotalSucc.increase();
				objCurrSucc.increase();
				continue;
			}
			FList mInfo = objItem.objOrm;
			// A null FList means no service was found for the login or the default login, so no
			// retry is tried.
			if(mInfo == null)
			{
				objTotalFail.increase();
				objCurrFail.increase();
				mErrData.toLog((new StringBuilder("Fail,Login No Find!")).append(objItem.strOld).toString());
				continue;
			}
		    // Each other failed item is retried alone, outside any transaction, with its poid
		    // reset to a new object of the configured class.
		    mInfo.set(FldPoid.getInst(), new Poid(1l,-1l, mBrmInfo.strBrmClassName ));
			FList flistOut = MBaseModel.runOpcode(mServicePool, "CREATE_OBJ", PortalOp.CREATE_OBJ, mInfo);
			if(flistOut != null)
			{
				objTotalSucc.increase();
				objCurrSucc.increase();
			} else
			{
				objTotalFail.increase();
				objCurrFail.increase();
				mErrData.toLog((new StringBuilder("Fail,Create!")).append(objItem.strOld).toString());
			}
		}

	}

	public void run()
	{
		FilenameFilter fileFilter = new FilenameFilter() {

			public boolean accept(File dir, String name)
			{
				String strTmp = name.toLowerCase();
				// Only the file name is lower-cased, so the configured suffix must be lower case
				// to match; e.g. DATA.LOG matches .log.
				if(strTmp.endsWith(mBrmInfo.strInputFileEndWith))
					return true;
				else
					return false;
			}
		};
		do
			try
			{				
				String arrFilePath[] = FileHelper.ls(strInputFilePath, fileFilter);
				// A TreeSet sorts the names and drops duplicates, so files are handled in string
				// order on each pass.
				Set mFilePath = new TreeSet();
				for(int nItem = 0; nItem < arrFilePath.length; nItem++)				
				{			
					mFilePath.add(arrFilePath[nItem]);			
				}
				
				Object[] arrObjFilePath = mFilePath.toArray();	
				for(int nItem = 0; nItem < arrObjFilePath.length; nItem++ )
				{
					strFileName = (String)arrObjFilePath[nItem];
					String strFilePath = (new StringBuilder(String.valueOf(strInputFilePath))).append(arrObjFilePath[nItem]).toString();
					mLog.toLog((new StringBuilder("Process File ")).append(strFilePath).append(" Start....").toString());
					try
					{
						processFile(strFilePath);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					StringBuffer strBuffer = new StringBuffer();
					strBuffer.append((new StringBuilder("Process File ")).append(strFilePath).append(" End....").toString());
					// Logs the per-file counts returned by clear(), which also resets them for the
					// next file.
					strBuffer.append((new StringBuilder(" , Succ:")).append(objCurrSucc.clear()).toString());
					strBuffer.append((new StringBuilder(" , Fail:")).append(objCurrFail.clear()).toString());
					mLog.toLog(strBuffer.toString());
					strFileName = null;
					strFileStatus = null;
				}
	
				// nSleepT is in milliseconds. An Exception anywhere in a pass is logged, and the
				// next pass begins after the same sleep.
				Thread.sleep(nSleepT);
				mLog.toLog((new StringBuilder("Sleep")).append(nSleepT).append(" ....").toString());
			}
			catch(Exception e)
			{
				mLog.toLog((new StringBuilder("Process Loop Fail! ")).append(e).toString());
				// Sleeps after a failed pass as well, so a repeating error does not spin the loop.
				try { Thread.sleep(nSleepT); } catch(InterruptedException ie) { }
			}
		while(true);
	}

	public static Counter objTotalSucc = new Counter();
	public static Counter objTotalFail = new Counter();
	public static Counter objCurrSucc = new Counter();
	public static Counter objCurrFail = new Counter();
	public static Counter objCurrProccess = new Counter();
	public static String strFileName = null;
	public static String strFileStatus = null;
	private String strInputFilePath;
	private String strOutputFilePath;
	private String strErrDataPath;
	private long nSleepT;
	private Log mLog;
	private int nNumCommit;
	private PortalContextPool mServicePool;
	private FileToBRMGlobalInfo mBrmInfo;

}
