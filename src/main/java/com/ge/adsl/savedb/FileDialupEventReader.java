/*
 * Reads a log file as a series of blocks, each parsed into a DialupEventInfo, by stacking a
 * FileBlockReader on a FileLineReader with DialupDownParse as the block rule. open must succeed
 * before hasNext, getBlock or close is called, since all three use the block reader.
 */
package com.ge.adsl.savedb;

import com.ge.adsl.DialupEventInfo;
import com.ge.util.FileBlockParse;
import com.ge.util.FileBlockReader;
import com.ge.util.FileLineReader;

class FileDialupEventReader
{
	class DialupDownParse implements FileBlockParse
	{
		private boolean bFirst = true;
		
		@Override
		public  boolean isBlockStart(StringBuffer strHadReadData, String strCurrentLine)
		{
			// Returns false only on the first call and true on every call after it, so the first
			// line never starts a block of its own while each later line does.
			if( bFirst )
			{
				bFirst = false;
				return false;
			}
			else
			{
				return true;
			}
		}

		@Override
		public  Object parse(String strData)
		{
			// The raw text is kept before parsing so that getData can return it when the parse
			// yields null.
			strLastData = strData;
			return DialupEventInfo.parseRadiusPacket(strData);
		}
	}
	
	
	private FileLineReader mFileLineReader = null;
	private FileBlockReader mFileBlockReader = null;
	private String strLastData = null;
	
	public boolean open(String strFilePath)
	{
		mFileLineReader = new FileLineReader();
		boolean bSucc = mFileLineReader.open(strFilePath);
		if(! bSucc )
		{
			// mFileBlockReader stays unset on this path, so the other methods must not be called
			// after a false result.
			return false;
		}
		
		mFileBlockReader = new FileBlockReader();
		bSucc = mFileBlockReader.open(mFileLineReader, new DialupDownParse());
		if(! bSucc )
		{
			return false;
		}
		
		return true;
	}
	
	public boolean hasNext()
	{
		return mFileBlockReader.hasNext();
	}
	
	public DialupEventInfo getBlock()
	{
		return (DialupEventInfo)mFileBlockReader.getBlock();
	}
	
	/**
	 * 最后一块的原始数据
	 */
	public String getData()
	{
		return strLastData;
	}
	
	public boolean close()
	{
		return mFileBlockReader.close();
	}
	

}
