/*
 * Holds one named configuration: mode, thread count, health flag, log path, backup limit and path,
 * and the ordered list of clients. The setters are package-private, so only code in this package
 * fills it in; AlteonServer reads it once when it is built.
 */
package com.ge.util.commons.alteon;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供Alteon:GE系统使用的基础信息
 */

class AlteonInfo
{
		private String strName = null;           //名字
		
		private int nMode = 0;                  //工作模式
		
		private int nThreadSize = 0;            //单端工作时起工作线程数目  
		
		private boolean bHealth = false;         //是否后接负责检查的服务器
	
		private String strLogPath = null;

	  /**
	   * AlteonServer treats any value of zero or below as having no limit, not only -1.
	   */
	  private long  nSaveMaxSize = 0 ;    //-1无限大
	  
	  private String strSavePath = null;
	  
	  /**
	   * ClientInfo entries in insertion order; the position here is the index that handles pass to
	   * getClient.
	   */
	  private List arrClient = new ArrayList();
			
		AlteonInfo(String strName)
		{
				this.strName = strName;
		}
		
		void setMode(int nMode)
		{
				this.nMode = nMode;
		}
		
		void setThreadSize(int nThreadSize)
		{
				this.nThreadSize = nThreadSize;	
		}
		
		void setHealth(boolean bHealth)
		{
				this.bHealth = bHealth;	
		}
		
		void setLogPath(String strLogPath)
		{
				this.strLogPath = strLogPath;	
		}
				
		public void setSaveMaxSize(long nSaveMaxSize)
		{
				this.nSaveMaxSize = nSaveMaxSize;	
		}
		
		public void setSavePath(String strSavePath)
		{
				this.strSavePath = strSavePath;	
		}
		
		void addClient(ClientInfo mClientInfo)
		{
				arrClient.add(mClientInfo);
		}
						
		public String getName()
		{
		  	return strName;
		}
		
		public int getMode()
		{
		  	return nMode;
		}
		
		public int getThreadSize()
		{
		  	return nThreadSize;
		}
		
		public boolean isHealth()
		{
		  	return bHealth;
		}
		
		public String getLogPath()
		{
		  	return strLogPath;
		}
				
		public long getSaveMaxSize()
		{
		  	return nSaveMaxSize;
		}
		
		public String getSavePath()
		{
		  	return strSavePath;
		}
		
		public int getClientSize()
		{
				return arrClient.size();
		}
		
		public ClientInfo getClient(int nItem)
		{
				// An index out of range, negative or too large, gives null instead of an
				// exception.
				if ((nItem < 0) || arrClient.size() <= nItem)
				  return null;
				else
					return (ClientInfo)arrClient.get(nItem);
		}
}
