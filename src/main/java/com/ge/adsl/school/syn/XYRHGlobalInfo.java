/*
 * Holds the process-wide settings read from the Global section of an INI file, in one shared
 * instance that is created lazily. getGlobalInfo(String) must be called first: it resolves the
 * file at the classpath root, loads it and ends the process if loading fails. The no-argument
 * getGlobalInfo returns that instance, or null before loading. Directory settings get a trailing
 * slash when they are loaded.
 */
package com.ge.adsl.school.syn;

import com.ge.util.IniOperation;
import com.ge.util.JTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class XYRHGlobalInfo {
		/**
		 * 沉睡时间
		 */
		public long nSleepT = 60;
		
		/**
		 * BSS文件路径
		 */
		public String strBssFilePath = null;
		
		/**
		 * BOSS服务器IP
		 */
		public String strServerIp = null;
		
		/**
		 * BOSS服务器端口
		 */
		public int nServerPort = 0;
		
		/**
		 * 日志路径
		 */
		public String strLogPath = null;
		
		/**
		 * 输出文件路径
		 */
		public String strOutputPath = null;

		/**
		 * infranet 连接池名称
		 */
		public String strInfranetName = null;
		
		/**
		 * 装入配置
		 * 
		 * @param strIniFilePath
		 *            配置路径
		 * @return 装入成功,返回true
		 */
		private boolean init(String strIniFilePath) {
			// If loading fails, false is returned and the fields keep their defaults.
			IniOperation mIni = new IniOperation();
			boolean bSucc = mIni.loadIni(strIniFilePath);
			if ( !bSucc ) {
				mIni = null;
				return false;
			}
			
			// 读取主板块信息
			String strKey = "Global";

			nSleepT = mIni.getKeyValueInt(strKey, "SleepT");
			
			strBssFilePath = mIni.getKeyValue(strKey, "BssFilePath");
			// A path such as "logs" becomes "logs/", so file names can be appended to it directly.
			if (!strBssFilePath.endsWith("/") && !strBssFilePath.endsWith("\\")) {
				strBssFilePath = strBssFilePath + "/";
			}
			
			strServerIp = mIni.getKeyValue(strKey, "ServerIp");
			
			// getKeyValueInt gives a value that is also stored in the long nSleepT, so it is cast
			// down to int here.
			nServerPort = (int)mIni.getKeyValueInt(strKey, "ServerPort");
			
			strLogPath = mIni.getKeyValue(strKey, "LogPath");
			if (!strLogPath.endsWith("/") && !strLogPath.endsWith("\\")) {
				strLogPath = strLogPath + "/";
			}
			JTools.createFile(strLogPath);
			
			strOutputPath = mIni.getKeyValue(strKey, "OutputPath");
			if (!strOutputPath.endsWith("/") && !strOutputPath.endsWith("\\")) {
				strOutputPath = strOutputPath + "/";
			}
			JTools.createFile(strOutputPath);

			strInfranetName = mIni.getKeyValue(strKey, "InfranetName");

			return true;
		}

		/**
		 * 唯一实例
		 */
		private static XYRHGlobalInfo mXYRHInfo = null;
		
		/**
		 * @param strFileName 类路径根目录下的配置文件名
		 * @return 获得实例，装入失败时退出进程
		 * */
		public static synchronized XYRHGlobalInfo getGlobalInfo (String strFileName) {
			if ( mXYRHInfo == null ) {
				// The instance is set before init runs, so a failed load always ends the process.
				mXYRHInfo = new XYRHGlobalInfo();
				String strIniFilePath = null;
				try {
					// The resource path is URL-encoded and URLDecoder turns "+" into a space, so
					// each literal "+" becomes "%2B" first; "/a+b/" decodes back to "/a+b/".
					strIniFilePath = URLDecoder.decode((XYRHGlobalInfo.class.getResource("/").getPath() + strFileName).replace("+", "%2B"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}

				boolean bSucc = mXYRHInfo.init(strIniFilePath);
				if ( !bSucc ) {
					System.err.println("File Not Find! strIniFilePath = " + strIniFilePath);
					System.exit(-1);
				}
			}
			
			return mXYRHInfo;
		}
		
		/**
		 * @return 获得实例，未初始化时返回null
		 * */
		public static synchronized XYRHGlobalInfo getGlobalInfo () {
			if ( mXYRHInfo != null ) {
				return mXYRHInfo;
			} else {
				return null;
			}
		}
	
}
