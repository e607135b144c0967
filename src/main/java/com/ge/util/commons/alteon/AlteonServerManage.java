/*
 * Keeps one AlteonServer per configuration name; the server is created from AlteonGlobalInfo on
 * the first request and reused afterwards.
 */
package com.ge.util.commons.alteon;

import com.ge.util.SynLinkedList;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供Alteon:GE系统使用的管理功能
 */
public class AlteonServerManage
{
		private AlteonServerManage(){}
		
		private static Map map = new HashMap();
		
		public static AlteonServer createAlteonServer(String strName,SynLinkedList mSynLinkedList)  throws AlteonException
		{
				// A later call with the same name returns the cached server and ignores the list
				// passed in.
				AlteonServer mAlteonServer = (AlteonServer)map.get(strName);
				
				if (mAlteonServer == null)
				{
				  	AlteonInfo mAlteonInfo = AlteonGlobalInfo.getAlteonInfo(strName);
				  	
				  	// An unknown name or a null list throws, and nothing is cached.
				  	if ((mAlteonInfo == null) || (mSynLinkedList == null))
				  	{
				  			throw new AlteonException();
				  	}
				  	
				  	mAlteonServer = new AlteonServer(mAlteonInfo , mSynLinkedList);
				  	map.put(strName , mAlteonServer);
				}
				
				return mAlteonServer;
		}
		
		/**
		 * Gives null when no server has been created for this name.
		 */
		public static AlteonServer getAlteonServer(String strName)
		{
				return (AlteonServer)map.get(strName);
		}
}
