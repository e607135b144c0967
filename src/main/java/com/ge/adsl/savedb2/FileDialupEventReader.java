/*
 * Reads dialup records from a file by chaining a line reader into a block reader whose parser
 * turns each block into a DialupEventInfo. open must succeed before hasNext, getBlock or close are
 * called. getData returns the raw text last given to the parser, so a caller can log a block whose
 * parse returned null.
 */
package com.ge.adsl.savedb2;

import com.ge.adsl.DialupEventInfo;
import com.ge.util.FileBlockParse;
import com.ge.util.FileBlockReader;
import com.ge.util.FileLineReader;

public class FileDialupEventReader
{
	class DialupDownParse implements FileBlockParse
	{
		public boolean isBlockStart( StringBuffer strHadReadData, String strCurrentLine )
		{
			// Answers false only for the first line and true for every later one.
			if(bFirst)
			{
				bFirst = false;
				return false;
			}
			return true;
		}

		public Object parse( String strData )
		{
			strLastData = strData;
			return (Object)DialupEventInfo.parseBSSString(strData);
		}
		
		private boolean bFirst = true;
	}

	public FileDialupEventReader()
	{
	}

	public boolean open(String strFilePath)
	{
		mFileLineReader = new FileLineReader();
		boolean bSucc = mFileLineReader.open(strFilePath);
		if(!bSucc)  return false;
		mFileBlockReader = new FileBlockReader();
		bSucc = mFileBlockReader.open(mFileLineReader, new DialupDownParse());
		if(!bSucc)  return false;
		else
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

	private FileLineReader mFileLineReader = null;
	private FileBlockReader mFileBlockReader = null;
	private String strLastData = null;
}
