/*
 * Loads an INI file once into a lazily created singleton that maps group names to AlteonInfo
 * objects. Each AlteonInfo holds mode, thread count, health flag, log path, storage limit and
 * path, plus its ClientInfo endpoints. The three synchronized static entry points each create the
 * singleton only while it is null. getAlteonInfo loads "Alteon.ini" from the classpath root. The
 * two load methods take a path or a file name, and return false if data is already loaded. A file
 * that fails to load ends the JVM with exit code -1.
 */
package com.ge.util.commons.alteon;

import com.ge.util.IniOperation;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * AlteonGlobalInfo是读取配置文件创建对象的类
 *
 */
public class AlteonGlobalInfo 
{
	/**
	 * MAP对应AlteonName和AlteonInfo的对应关系
	 */
	private Map mapAlteon = new HashMap();
	
	/**
	 * AlteonGlobalInfo类的构造方法
	 */
	private AlteonGlobalInfo() {}
	/**
	 * 从配置文件中读取信息
	 * @param strIniFilePath	配置文件路径
	 * @return				true	数据加载成功
	 * 						false	数据加载失败
	 */
	private boolean init(String strIniFilePath)
	{
		IniOperation mIni = new IniOperation(); //读取配置文件
		boolean bSucc = mIni.loadIni(strIniFilePath); //加载文件
		if(!bSucc)
			return false;
		// Sections are read as Alteon1, Alteon2 and so on, stopping at the first missing or empty
		// Name. A gap therefore ends the scan: with Alteon1 and Alteon3, only Alteon1 is loaded.
		for(int nItem = 0; ; nItem++)
		{
			String strKey = "Alteon" + String.valueOf(nItem + 1); 
			String strName = mIni.getKeyValue(strKey, "Name"); //获得Alteon组名
			if((strName == null)||(strName.length() == 0))
				break;
			AlteonInfo mAlteonlInfo = new AlteonInfo(strName); //生成Alteon对象
			System.out.println("\tAlteonName:\t\t" + strName);
			
			String strMode = mIni.getKeyValue(strKey, "Mode"); //获取工作模式
			// Mode must be an integer string; a missing or non-numeric value makes
			// Integer.parseInt throw. Values other than 1 to 3 are stored, but no mode text is
			// printed for them.
			mAlteonlInfo.setMode(Integer.parseInt(strMode)); //设置参数
			if(strMode.equals("1")) //判断工作模式
				System.out.println("\tMode:\t\t\t" + strMode + ":" + "主备模式");
			else if(strMode.equals("2"))
				System.out.println("\tMode:\t\t\t" + strMode + ":" + "轮询模式");
			else if(strMode.equals("3"))
				System.out.println("\tMode:\t\t\t" + strMode + ":" + "同步模式");
			
			int nThreadSize = (int)mIni.getKeyValueInt(strKey, "ThreadSize"); //获得线程数
			mAlteonlInfo.setThreadSize(nThreadSize); //设置参数
			System.out.println("\tThreadSize:\t\t" + nThreadSize);
			
			String strHealth = mIni.getKeyValue(strKey, "Health"); //获得交互模式
			System.out.println("\tHealth:\t\t\t" + strHealth);
			// Health must be present, because trim is called on it. After trimming, the match is
			// case-sensitive, so "True" sets health to false.
			if(strHealth.trim().equals("true"))
				mAlteonlInfo.setHealth(true);
			else
				mAlteonlInfo.setHealth(false);
			
			String strLogPath = mIni.getKeyValue(strKey, "LogPath"); //获得日志路径
			mAlteonlInfo.setLogPath(strLogPath);
			System.out.println("\tLogPath:\t\t" + strLogPath); 
			
			long nSaveMaxSize = mIni.getKeyValueInt(strKey, "SaveMaxSize"); //获取最大存储容量
			mAlteonlInfo.setSaveMaxSize(nSaveMaxSize);
			System.out.println("\tSaveMaxSize:\t\t" + nSaveMaxSize);
			
			String strSavePath = mIni.getKeyValue(strKey, "SavePath"); //获取缓存目录
			mAlteonlInfo.setSavePath(strSavePath);
			System.out.println("\tSavePath:\t\t" + strSavePath);
			
			// Client subsections are named "Alteon1-Client1", "Alteon1-Client2" and so on; the
			// scan stops at the first one whose Ip is null.
			for(int nSubItem = 0; ; nSubItem++)
			{
				String strSubKey = strKey + "-Client" + String.valueOf(nSubItem + 1);
				String strIp = mIni.getKeyValue(strSubKey, "Ip"); //获取ip地址
				if(strIp == null)
					break;
				// Port is read as a long and narrowed to int when the ClientInfo is built.
				long nPort = mIni.getKeyValueInt(strSubKey, "Port"); //获得端口号
				ClientInfo mClientInfo = new ClientInfo(strIp, (int)nPort); //生成ClientInfo对象
				// The group's SaveMaxSize and SavePath variables are reused for the client values,
				// after the group values have already been stored and printed. Only client save
				// paths get a trailing separator added.
				nSaveMaxSize = mIni.getKeyValueInt(strSubKey, "SaveMaxSize");
				mClientInfo.setSaveMaxSize(nSaveMaxSize);
				strSavePath = mIni.getKeyValue(strSubKey, "SavePath");
				if((strSavePath != null)&&(strSavePath.length() != 0))
				{
					if(!strSavePath.endsWith(File.separator)) //判断文件路径后是否带有分隔符
						strSavePath += File.separator; //若没有则加上
				}
				mClientInfo.setSavePath(strSavePath);
				mAlteonlInfo.addClient(mClientInfo); //将ClientInfo对象加入到AlteonInfo中
				System.out.println("\t" + strSubKey + ":\t" + strIp + ":" + nPort + "_" + nSaveMaxSize + "_" + strSavePath);
			}
			System.out.println("-----------------------------------");
			// A later section with the same Name overwrites an earlier one.
			mapAlteon.put(mAlteonlInfo.getName(), mAlteonlInfo); //将AlteonInfo对象添加到MAP对象中
		}
		return true;
	}
	/**
	 * 用于通过网络名获取AlteonInfo
	 * @param strName 网络名
	 * @return		对应的AlteonInfo
	 */
	private AlteonInfo get(String strName)
	{
		return (AlteonInfo)mapAlteon.get(strName); //通过网络名获得AlteonInfo
	}
	/**
	 * AlteonGlobalInfo对象
	 */
	private static AlteonGlobalInfo mGlobalInfo = null;
	/**
	 * 用于通过网络名获取AlteonInfo
	 * @param strName	网络名
	 * @return			AlteonInfo
	 */
	public synchronized static com.ge.util.commons.alteon.AlteonInfo getAlteonInfo(String strName)
	{
		// The null check and the creation both run under the class lock, so concurrent first calls
		// initialize once.
		if(mGlobalInfo == null)
		{
			mGlobalInfo = new AlteonGlobalInfo();
			String strIniFilePath = null;
			try 
			{
				// getResource("/").getPath() returns a URL-encoded path. '+' is escaped to %2B
				// first because URLDecoder turns '+' into a space, while in a URL path it is
				// literal. For example, "/opt/a+b/%20x/" decodes to "/opt/a+b/ x/".
				strIniFilePath = URLDecoder.decode((AlteonGlobalInfo.class.getResource("/").getPath() + "Alteon.ini").replace("+", "%2B"), "UTF-8");
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			// mGlobalInfo is assigned before init runs, but a failed init exits the process, so
			// callers never see a half-loaded instance.
			boolean bSucc = mGlobalInfo.init(strIniFilePath);
			if(!bSucc)
			{
				System.err.println("File Not Find! strIniFilePath = " + strIniFilePath);
				System.exit(-1);
			}
		}
		return mGlobalInfo.get(strName);
	}
	/**
	 * 用于配置文件获取AlteonInfo
	 * @param strFilePath 配置文件路径
	 * @return		true	获取成功
	 * 				false	获取失败
	 */
	public synchronized static boolean loadAlteonGlobalInfo(String strFilePath)
	{
		if(mGlobalInfo == null)
		{
			mGlobalInfo = new AlteonGlobalInfo();
			boolean bSucc = mGlobalInfo.init(strFilePath);
			if(!bSucc)
			{
				System.err.println("File Not Find! strIniFilePath = " + strFilePath);
				System.exit(-1);
			}
			// True only on the first load. Later calls return false and leave the loaded data
			// unchanged, so a second file cannot replace the first.
			return true;
		}
		else
			return false;
	}
	/**
	 * 用于配置文件名获取AlteonInfo
	 * @param strFileName	配置文件名
	 * @return		true	获取成功
	 * 				false	获取失败
	 */
	public synchronized static boolean loadAlteonGlobalInfoByName(String strFileName)
	{
		if(mGlobalInfo == null)
		{
			mGlobalInfo = new AlteonGlobalInfo();
			String strIniFilePath = null;
			try 
			{
				strIniFilePath = URLDecoder.decode((AlteonGlobalInfo.class.getResource("/").getPath() + strFileName).replace("+", "%2B"), "UTF-8");
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			boolean bSucc = mGlobalInfo.init(strIniFilePath);
			if(!bSucc)
			{
				System.err.println("File Not Find! strIniFilePath = " + strIniFilePath);
				System.exit(-1);
			}
			return true;
		}
		else
			return false;
	}	
}
