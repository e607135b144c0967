/*
 * Runs as a thread that follows date-named log files, parses each complete line with CMFailLog and
 * batches inserts into a database file under DataBasePath named after the same date. The current
 * file name and byte offset live in the shared LogGlobalInfo and are saved after each line, so a
 * restart resumes there. Each pass opens the file, then waits, changes file, starts over after a
 * shrink, or reads new bytes, and ends by closing the file and sleeping CollectT ms. main must
 * load the configuration before starting the thread, because run fetches the already-loaded
 * instance.
 */
package com.ge.adsl.log;

import com.ge.util.JTools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class LogServer extends Thread
{
	/**
	 * 建表语句
	 */
	private static String strCreatSql = 
			"create table fail_log_t ( "+
			"id integer primary key autoincrement, "+
			"time varchar(20), "+
			"version varchar(20), "+
			"login varchar(20), "+
			"bras_ip varchar(20), "+
			"auth_res varchar(4), "+
			"log_level varchar(4), "+
			"write_level varchar(4), "+
			"msg varchar(256)"+
			");";	
	
	private static String strIndexSql = 
			"create index fail_log_t_login ON fail_log_t(login);";

	/**
	 * 插入语句
	 */
	private static String strInsertSql = 
			"insert into fail_log_t("+
			"time,"+
			"version,"+
			"login,"+
			"bras_ip,"+
			"auth_res,"+
			"log_level,"+
			"write_level,"+
			"msg"+
			") values (?,?,?,?,?,?,?,?);";
	
	/**
	 * 行数达到时，提交
	 */
	private static int nCommitCount = 10000;
	
	@Override
	public void run(){
		
		LogGlobalInfo mLogGlobalInfo = LogGlobalInfo.getLogGlobalInfo();
		
		//初始化文件信息
		if( mLogGlobalInfo.strFileName == null || mLogGlobalInfo.strFileName.length() == 0 ){
			mLogGlobalInfo.strFileName = JTools.getSysTimeStr("yyyyMMdd");
			mLogGlobalInfo.nFilePos = 0;
			mLogGlobalInfo.save();
		}
		
		//检测到文件结尾的次数
		int nCountIsNextDay = 0;
		
		//准备打开日志文件
		while(true)
		{
			//打开日志文件
			RandomAccessFile fp = null;
			String strFileFullPath = mLogGlobalInfo.strCollectPath+mLogGlobalInfo.strFileName+mLogGlobalInfo.strSuffixInfo;
			try
			{
				fp = new RandomAccessFile(strFileFullPath  , "r" );
				System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
				System.out.println( "Succ Open Radius Log : "+strFileFullPath );
			}
			catch (FileNotFoundException e)
			{
				System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
				System.out.println( "Fail Open Radius Log : "+strFileFullPath );
				fp = null;
			}

			//如果为空，等待下一天文件
			if( fp == null )
			{
				String strCurrT8 = JTools.getSysTimeStr("yyyyMMdd");
				if( strCurrT8.equals(mLogGlobalInfo.strFileName) )
				{
					try
					{
						System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
						System.out.println( "Sleep......"+mLogGlobalInfo.nCollectT+" ms"+"\r\n" );
						Thread.sleep( mLogGlobalInfo.nCollectT );
					}
					catch (InterruptedException e)
					{
						// An interrupted sleep skips straight to the next pass.
						continue;
					}
				}
				else
				{
					mLogGlobalInfo.strFileName = JTools.getBeforeDate8( mLogGlobalInfo.strFileName, 1 );
					mLogGlobalInfo.nFilePos = 0;
					mLogGlobalInfo.save();					
				}
				continue;
			}
			
			//获取文件长度
			long nCurrLen = 0;
			try
			{
				nCurrLen = fp.length();
			}
			catch (IOException e)
			{
				// If the length can't be read, 0 is used. A saved offset above 0 then takes the
				// shrink path; an offset of 0 takes the no-new-data path.
				nCurrLen = 0;
				e.printStackTrace();
			}

			//文件发生反转
			if( nCurrLen < mLogGlobalInfo.nFilePos )
			{
				mLogGlobalInfo.nFilePos = 0;
				mLogGlobalInfo.save();
				try
				{
					fp.close();
					System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
					System.out.println( "Sleep......"+mLogGlobalInfo.nCollectT+" ms"+"\r\n" );
					Thread.sleep( mLogGlobalInfo.nCollectT );
				}
				catch(Exception ex)
				{

				}		
				continue;
			}
			
			//当前位置于文件长度相同
			if( nCurrLen == mLogGlobalInfo.nFilePos )
			{
				nCountIsNextDay++;
				System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
				System.out.println( "CurrReadPos == FileLen, "+String.valueOf(nCountIsNextDay) );
				
				if( nCountIsNextDay >= 2)
				{
					String strCurrT8 = JTools.getSysTimeStr("yyyyMMdd");
					if( strCurrT8.equals(mLogGlobalInfo.strFileName) == false )
					{
						mLogGlobalInfo.strFileName = JTools.getBeforeDate8( mLogGlobalInfo.strFileName, 1 );
						mLogGlobalInfo.nFilePos = 0;
						mLogGlobalInfo.save();	
						nCountIsNextDay = 0;						
					}				
				}
				
				try
				{
					fp.close();
					System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
					System.out.println( "Sleep......"+mLogGlobalInfo.nCollectT+" ms"+"\r\n" );
					Thread.sleep( mLogGlobalInfo.nCollectT );
				}
				catch(Exception ex)
				{

				}
				continue;
			}
			nCountIsNextDay = 0;
			
			//已提交数据对应的读取位置
			long nCommitPos = mLogGlobalInfo.nFilePos;
			
			try
			{
				//跳过以前读取的位置
				fp.seek( mLogGlobalInfo.nFilePos );
				
				//打开数据库
				String strDBFullPath = mLogGlobalInfo.strDataBasePath+mLogGlobalInfo.strFileName;
				SqliteUtil mSqliteUtil = new SqliteUtil( strDBFullPath );	
				System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
				System.out.println( "Succ Open Radius DB : "+strDBFullPath );
				
				//新表首先创建表
				if( mLogGlobalInfo.nFilePos == 0 )
				{
					mSqliteUtil.buildTable( strCreatSql );
					mSqliteUtil.buildIndex( strIndexSql );
				}

				//读取并插入
				do
				{
					//读取一行
					String strLine = fp.readLine();
					
					//当天文件的行未写完，等待下次读取
					if( strLine != null && !isLineEnd( fp ) && JTools.getSysTimeStr("yyyyMMdd").equals(mLogGlobalInfo.strFileName) )
					{
						break;
					}
					
					//解析日志
					CMFailLog mCMFailLog = CMFailLog.parse( strLine );
					
					if( mCMFailLog != null )
					{
						//生成值
						List arrArgs = new ArrayList();
						
						arrArgs.add( mCMFailLog.strTime );
						arrArgs.add( mCMFailLog.strVersion );
						arrArgs.add( mCMFailLog.strLogin );
						arrArgs.add( mCMFailLog.strBrasIp );
						arrArgs.add( mCMFailLog.strAuthRes );
						arrArgs.add( mCMFailLog.strLogLevel );
						arrArgs.add( mCMFailLog.strWriteLevel );
						arrArgs.add( mCMFailLog.strMsg );
						
						//是否需要打开批处理
						if( mSqliteUtil.getTotal() == 0 )
						{
							mSqliteUtil.openBatch(strInsertSql);
						}
						mSqliteUtil.addBatch(arrArgs);
						
						//是否需要提交
						if( mSqliteUtil.getTotal() == nCommitCount )
						{
							System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
							System.out.println( "CommitBatch, "+
									            strDBFullPath+", "+
									            String.valueOf(mSqliteUtil.getTotal())
									          );
							mSqliteUtil.commitBatch();
							// Taken after commitBatch, so nCommitPos covers only rows that are in
							// the database.
							nCommitPos = fp.getFilePointer();
						}							
					}
					
					//存储读取位置信息
					mLogGlobalInfo.nFilePos = fp.getFilePointer();
					mLogGlobalInfo.save();
					
					//获取文件大小
					long nLen = fp.length();
					// The length is read again on each line, so bytes added while this loop runs
					// are read in the same pass.
					if( mLogGlobalInfo.nFilePos == nLen )
					{
						break;
					}
					
				}
				while( true );
				
				//如果有数据，提交一下
				if( mSqliteUtil.getTotal() != 0 )
				{
					System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
					System.out.println( "CommitBatch, "+
							            strDBFullPath+", "+
							            String.valueOf(mSqliteUtil.getTotal())
							          );
					mSqliteUtil.commitBatch();					
				}
			}
			catch(IOException e )
			{
				// Undoes the per-line offsets saved since the last commit.
				mLogGlobalInfo.nFilePos = nCommitPos;
				mLogGlobalInfo.save();

			}
			
			try
			{
				fp.close();
				System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
				System.out.println( "Sleep......"+mLogGlobalInfo.nCollectT+" ms"+"\r\n" );
				Thread.sleep( mLogGlobalInfo.nCollectT );
			}
			catch(Exception ex)
			{

			}				
		}

	}
	
	/**
	 * 判断刚读取的行是否以换行结束
	 */
	private static boolean isLineEnd( RandomAccessFile fp ) throws IOException
	{
		long nPos = fp.getFilePointer();
		if( nPos == 0 )
		{
			return true;
		}
		fp.seek( nPos - 1 );
		int c = fp.read();
		return c == '\n' || c == '\r';
	}
	
	/**
	 * main returns after start; the thread is not a daemon, so it keeps the JVM running.
	 */
	public static void main(String[] args) {
		System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
		System.out.println( "Load RadiusLogCollect.ini .........Start" );
		LogGlobalInfo.loadLogGlobalInfoByName( "RadiusLogCollect.ini" );			
		System.out.println( "Load RadiusLogCollect.ini .........Stop" );
		System.out.println( "" );
		
		System.out.println( JTools.getSysTimeStr("yyyyMMddHHmmss.SSS") );
		System.out.println( "Radius Log Collect Server Start........." );
		LogServer mLogServer = new LogServer();
		mLogServer.start();
		System.out.println( "Radius Log Collect Server Start.........ok" );
		System.out.println( "" );
	}

}
