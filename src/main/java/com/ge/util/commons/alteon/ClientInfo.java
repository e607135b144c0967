/*
 * Holds the address and port of one client, plus save limit and path fields that are only stored
 * and read back here.
 */
package com.ge.util.commons.alteon;

/**
 * 提供Alteon:GE系统使用的基础信息
 */

class ClientInfo
{
		private String strIp = null;
		
		private int nPort = 0;

		private long nSaveMaxSize = 0 ;

		private String strSavePath = null;

		/**
		 * The save fields stay 0 and null until their setters are called.
		 */
		ClientInfo(String strIp,int nPort)
		{
				this.strIp = strIp;
				this.nPort = nPort;
		}
		
		public String getIp()
		{
		  	return strIp;
		}
		
		public int getPort()
		{
		  	return nPort;
		}
		
		public void setSaveMaxSize(long nSaveMaxSize)
		{
				this.nSaveMaxSize = nSaveMaxSize;	
		}
		
		public void setSavePath(String strSavePath)
		{
				this.strSavePath = strSavePath;	
		}
		
		public long getSaveMaxSize()
		{
		  	return nSaveMaxSize;
		}
		
		public String getSavePath()
		{
		  	return strSavePath;
		}
		
		public String toString()
		{
				return "ClientInfo : "+strIp+":"+nPort;
		}
}
