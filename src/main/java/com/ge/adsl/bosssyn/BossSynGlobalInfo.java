/*
 * Singleton holding the settings read from the Global section of an ini file at the classpath
 * root. The first call to getHandleGlobalInfo loads the file and exits the JVM with status -1 if
 * it cannot be loaded. Later calls return the same object and ignore their file name argument.
 */
package com.ge.adsl.bosssyn;

import com.ge.util.IniOperation;
import com.ge.util.JTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * @file 系统公用设置
 */

class BossSynGlobalInfo {
	/**
	 * 数据库配置
	 */
	public String strDBName = null;

	/**
	 * 错误数据收藏的文件路径
	 */
	public String strErrDataPath = null;
	
	/**
	 * 正常数据收藏的文件路径
	 */
	public String strDataPath = null;
	
	/**
	 * 数据收藏提交频率
	 */
	public int nDataCommit = 0;
	
	/**
	 * 处理线程数
	 */
	public int nProcessThread = 0;
	
	/**
	 * 每个处理线程对应数据缓冲区的大小
	 */
	public int nWaitListLen = 0;
	
	/**
	 * 查询新记录的睡眠时间
	 */
	public long nSleepT = 0L;
	
	
	//Infranet.properties文件路径
	public String strInfranetName = null;
	
	/**
	 * 读取配置文件，进行基本的初始化
	 * @param strIniFilePath 配置文件当前路径
	 */
	private boolean init(String strIniFilePath){
		IniOperation mIni = new IniOperation();
		boolean bSucc = mIni.loadIni(strIniFilePath);
		if(!bSucc){
			mIni = null;
			return false;
		}

		/**
		 * 配置节名
		 */
		String strKey = "Global";
		this.strDBName = mIni.getKeyValue(strKey, "DBName");
		this.strInfranetName = mIni.getKeyValue(strKey, "InfranetName");
		
		//开辟数据文件存储路径
		this.strDataPath = mIni.getKeyValue(strKey, "DataPath");
		JTools.createFile(this.strDataPath);
		
		//开辟错误数据文件存储路径
		this.strErrDataPath = mIni.getKeyValue(strKey, "ErrDataPath");
		JTools.createFile(this.strErrDataPath);
		
		//周期查询时间
		this.nSleepT = mIni.getKeyValueInt(strKey, "SleepT");
		
		//文件提交频率
		nDataCommit = (int)mIni.getKeyValueInt(strKey, "DataCommit");

		this.nProcessThread = (int)mIni.getKeyValueInt(strKey, "ProcessThread");
		
		this.nWaitListLen = (int)mIni.getKeyValueInt(strKey, "WaitListLen");
		
		return true;
	}
	
	private static BossSynGlobalInfo mBossSynGlobalInfo = null;
	/**
	 * @brief 初始化公用配置管理类
	 * @return 返回公用配置管理类实例对象
	 */
	public static synchronized BossSynGlobalInfo getHandleGlobalInfo(String strFileName){
		if(mBossSynGlobalInfo == null){
			mBossSynGlobalInfo = new BossSynGlobalInfo();
			
			String strIniFilePath = null;
			try {
				// The classpath root path is percent-decoded, and '+' is escaped first because
				// URLDecoder would otherwise turn it into a space. For example, /opt/my+app/ stays
				// /opt/my+app/, while %20 becomes a space.
				strIniFilePath = URLDecoder.decode((BossSynGlobalInfo.class.getResource("/").getPath()+strFileName).replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			boolean bSucc = mBossSynGlobalInfo.init(strIniFilePath); 
			if(!bSucc){
				System.err.println("File Not Find! strIniFilePath = "+strIniFilePath);
				System.exit(-1);
			}
		}
		
		return mBossSynGlobalInfo;
	}
}
