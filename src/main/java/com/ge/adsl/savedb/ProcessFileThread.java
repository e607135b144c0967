/*
 * Polls an input directory for .log files and takes each one in name order. It loads the file's
 * dial-up events into the database in batches, zips the file, copies the zip to the output
 * directory and removes the local copies. Progress is kept in a file-status record holding the
 * current step and the success, failure and rollback counts, so processFile can resume a file at
 * that step and skip the blocks already handled. The static counters and file fields are shared
 * with FileToDbTimer, which prints them. setSleepT, setSystemLog, setErrDataPath and setCommit
 * must be called before start, since run and the save methods use their values.
 */
package com.ge.adsl.savedb;

import com.ge.adsl.DialupEventInfo;
import com.ge.adsl.FileStatusBean;
import com.ge.adsl.FileStatusInfo;
import com.ge.util.Counter;
import com.ge.util.FileHelper;
import com.ge.util.OrmBatchResult;
import com.ge.util.OrmBatchResultItem;
import com.ge.util.OrmBatchWriter;
import com.ge.util.ZipFile;
import com.ge.util.log.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import unnamed.BaseOrm;
import unnamed.BaseRunCode;
import unnamed.GeOrmException;
import unnamed.Goid;

public class ProcessFileThread extends Thread
{
	/**
	 * Totals over all files since start; the shown code only ever adds to them.
	 */
	public static Counter objTotalSucc = new Counter();
	public static Counter objTotalFail = new Counter();
	
	/**
	 * Per-file counts, seeded from the stored record in processFile and cleared by run after each
	 * file.
	 */
	public static Counter objCurrSucc = new Counter();
	public static Counter objCurrFail = new Counter();
	public static String strFileName;
	public static String strFileStatus;
	
	
	private String strInputFilePath;
	private String strOutputFilePath;
	
	public ProcessFileThread(String inputPath,String outputPath)
	{
		this.strInputFilePath = inputPath;
		this.strOutputFilePath = outputPath;
		new File(outputPath).mkdirs();
		// An empty name works only because SaveDataBaseMainServer has already loaded the settings.
		BaseRunCode.setDBName(FileToDbGlobalInfo.getHandleGlobalInfo("").strDBName);
	}

	private String strErrDataPath;
	private long nSleepT;
	private Log mLog;
	private int nNumCommit;
	private long nCurrRollback;

	private static long toLong(String strValue)
	{
		// A null column counts as 0; any other value must be a decimal number or parseLong throws.
		return (strValue == null) ? 0 : Long.parseLong(strValue);
	}

	
	public void setSleepT(long sleepT)
	{
		this.nSleepT = sleepT;
	}

	public void setSystemLog(Log log)
	{
		this.mLog = log;
	}

	public void setErrDataPath(String errDataPath)
	{
		this.strErrDataPath = errDataPath;
	}

	public void setCommit(int commit)
	{
		this.nNumCommit = commit;
	}

	@Override
	public void run()
	{
		FilenameFilter fileFilter = new FilenameFilter() {
			public boolean accept(File dir, String name)
			{
				// 正在写的文件带 .tmp 后缀, 不处理
				return name.toLowerCase().endsWith(".log");
			}
		};
		while( true )
		{
			try
			{
				// 按文件名顺序处理
				Set mFilePath = new TreeSet(Arrays.asList(FileHelper.ls(strInputFilePath, fileFilter)));
				// TreeSet orders names as plain strings, so "a10.log" comes before "a9.log".
				for( Iterator it = mFilePath.iterator(); it.hasNext(); )
				{
					strFileName = (String)it.next();
					String strFilePath = new File(strInputFilePath, strFileName).getPath();
					mLog.toLog("Process File " + strFilePath + " Start....");
					try
					{
						// An exception from one file is caught here, so the rest of the list still
						// runs; the file stays in place and is tried again on the next scan from
						// its recorded step.
						processFile(strFilePath);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					// processFile adds the stored counts onto objCurrSucc and objCurrFail, so both
					// must be cleared here before the next file starts.
					mLog.toLog("Process File " + strFilePath + " End.... , Succ:" + objCurrSucc.clear()
							+ " , Fail:" + objCurrFail.clear());
					strFileName = null;
					strFileStatus = null;
				}

				Thread.sleep(nSleepT);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Sleeping after an error as well keeps a failing listing from looping without
				// pause; an interrupt is swallowed and the loop goes on.
				try { Thread.sleep(nSleepT); } catch(InterruptedException ie) { }
			}
		}
	}

	private void processFile(String strFilePath) throws Exception
	{
		String strName = FileHelper.getName(strFilePath);
		// The zip is written beside the source file, and because its name ends in ".zip" the
		// ".log" filter never lists it.
		String strZipPath = strFilePath + ".zip";
		String strSaveTo = new File(strOutputFilePath, strName + ".zip").getPath();
		BaseRunCode code = new BaseRunCode();
		try
		{
			FileStatusBean mBean = new FileStatusBean();
			FileStatusInfo mInfo = mBean.find(code, strName);
			if( mInfo == null )
			{
				mInfo = mBean.addObj(code, strName);
			}
			// 续做: 从记录的步骤和行数开始
			int nIniStatus = (mInfo.strProStatus == null) ? 1 : Integer.parseInt(mInfo.strProStatus);
			// Stored success plus failure is the number of blocks already handled; for example,
			// 950 and 50 make saveToDataBase skip the first 1000 blocks.
			objCurrSucc.increase(toLong(mInfo.strSucc));
			objCurrFail.increase(toLong(mInfo.strFail));
			nCurrRollback = toLong(mInfo.strRollback);

			// The cases fall through: each step is recorded in pro_status before it runs, so a run
			// that stops starts again at that step. A false result stops the chain, and the file
			// stays to be listed again on the next scan.
			switch( nIniStatus )
			{
			// A status outside 1 to 6 matches no case, so nothing is done and the file is listed
			// again on each scan.
			case 1:
				strFileStatus = "SaveToDataBase...";
				mBean.updateStatus(code, mInfo.getGoid(), 1);
				saveToDataBase(code, mInfo.getGoid(), strFilePath, objCurrSucc.getValue() + objCurrFail.getValue());
			case 2:
				strFileStatus = "Zip...";
				mBean.updateStatus(code, mInfo.getGoid(), 2);
				if( !ZipFile.zip(strFilePath, strZipPath) )
					return;
			case 3:
				strFileStatus = "Moving...";
				mBean.updateStatus(code, mInfo.getGoid(), 3);
				if( !FileHelper.cp(strZipPath, strSaveTo) )
					return;
			case 4:
				strFileStatus = "Removing...";
				mBean.updateStatus(code, mInfo.getGoid(), 4);
				// Step 4 drops the local zip only after the copy to the output directory has
				// succeeded.
				FileHelper.rm(strZipPath);
			case 5:
				strFileStatus = "Update DataBase Status...";
				mBean.updateStatus(code, mInfo.getGoid(), 5);
				mBean.finish(code, mInfo.getGoid(), strSaveTo);
			case 6:
				strFileStatus = "Removing...";
				mBean.updateStatus(code, mInfo.getGoid(), 6);
				FileHelper.rm(strFilePath);
			}
		}
		finally
		{
			code.close();
		}
	} 

	void saveToDataBase(BaseRunCode code, Goid goid, String strFileName, long nLineNo)
	{
		FileDialupEventReader mReader = new FileDialupEventReader();
		if( !mReader.open(strFileName) )
		{
			mLog.toLog("Open File " + strFileName + " Fail!");
			// The exception reaches run through processFile and leaves the status at 1, so the
			// next scan retries the file.
			throw new IllegalStateException("Open File " + strFileName + " Fail!");
		}
		Log mErrData = Log.getSystemLog(strErrDataPath);
		mErrData.setShowT(true);
		mErrData.setShowSystemOut(true);

		OrmBatchWriter mWriter = new OrmBatchWriter();
		mWriter.open(BaseRunCode.class);
		long nLine = 0;
		int nBatch = 0;
		while( mReader.hasNext() )
		{
			DialupEventInfo mEvent = mReader.getBlock();
			// 跳过上次已处理的行
			if( ++nLine <= nLineNo )
				continue;
			// Each block ends up counted once, either here as a failure or later in processResult
			// as a success or failure, which keeps success plus failure equal to the number of
			// blocks handled.
			if( mEvent == null )
			{
				objTotalFail.increase();
				objCurrFail.increase();
				mErrData.toLog("Fail,Parse!" + mReader.getData());
			}
			else
			{
				mWriter.add(mEvent);
			}
			// nBatch counts parse failures as well as added events, so a commit happens after
			// every nNumCommit blocks; 500 gives commits at blocks 500, 1000 and so on, and a
			// value of 0 or less commits after every block.
			if( ++nBatch >= nNumCommit )
			{
				processResult(code, goid, mWriter.commit());
				nBatch = 0;
			}
		}
		// The final commit writes whatever is left after the last full batch.
		processResult(code, goid, mWriter.commit());
		mWriter.close();
		mReader.close();
	}

	void processResult(BaseRunCode code, Goid goid, OrmBatchResult result)
	{
		long nSuccSize = result.getSuccSize();
		long nFailSize = result.getFailSize();
		objTotalSucc.increase(nSuccSize);
		objCurrSucc.increase(nSuccSize);
		// The failed items of a batch are inserted one at a time under a new Goid, and each such
		// retry is counted in nCurrRollback.
		if( nFailSize > 0 )
		{
			Log mErrData = Log.getSystemLog(strErrDataPath);
			// 整批回滚的项逐条重写
			for( long nItem = 0; nItem < result.getSize(); nItem++ )
			{
				OrmBatchResultItem objItem = result.getItem(nItem);
				if( objItem.bSucc )
					continue;
				nCurrRollback++;
				BaseOrm mInfo = objItem.objOrm;
				try
				{
					new Goid().add(code, mInfo);
					objTotalSucc.increase();
					objCurrSucc.increase();
				}
				catch(GeOrmException e)
				{
					objTotalFail.increase();
					objCurrFail.increase();
					mErrData.toLog("Fail,Insert!" + objItem.strOld);
				}
			}
		}
		// 记录已处理的行数, 供续做
		try
		{
			// The stored counts are the resume point that processFile reads. If this update fails
			// it is only logged, so a restart would handle again the blocks since the last stored
			// update.
			new FileStatusBean().updateLineInfo(code, goid, objCurrSucc.getValue(), objCurrFail.getValue(), nCurrRollback);
		}
		catch(GeOrmException e)
		{
			mLog.toLog("Update Line Info Fail! " + e.getMessage());
		}
	}
}
