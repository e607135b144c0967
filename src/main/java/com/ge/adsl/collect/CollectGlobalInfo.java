/*
 * Holds the collector's settings, read once from the Global section of an INI file into public
 * fields that the rest of the collector reads through one shared instance. The static loaders
 * build that instance on first use. loadCollectGlobalInfoByName resolves a file name against the
 * classpath root, loadCollectGlobalInfo parses it through init, and getCollectGlobalInfo loads
 * AdslCollect.ini when nothing is loaded yet. All three are synchronized on the class, so
 * concurrent first calls create a single instance, and later calls return it and ignore their
 * arguments.
 */
package com.ge.adsl.collect;

import com.ge.util.IniOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class CollectGlobalInfo {
	// ---------------------------------变量声明---------------------------------
	// 采集方式
	public String strCollectMode = null;

	// 网络名
	public String strNetworkName = null;

	// 采集端口
	public int nCollectPort = 0;
	
	// 过滤线程个数
	public int nFilterThreadSize = 0;

	// 报文格式错误日志
	public String strPackageErrLog = null;

	// 会话时长错误日志
	public String strSessionTimeErrLog = null;
	
	// 会话开始日志
	public String strStartPacketLog = null;
	
	// 会话结束日志
	public String strStopPacketLog = null;
	
	// Ini类
	public IniOperation mIni = null;

	// 时钟线程跳出时间：S
	public int nTimerT = 0;

	// ---------------------------------方法声明---------------------------------

	private CollectGlobalInfo() {

	}

	/**
	 * Returns false only when the INI file cannot be loaded, and then leaves mIni null; keys are
	 * not checked, so each field takes whatever the INI reader returns for it.
	 */
	private boolean init(String strIniFilePath) {
		mIni = new IniOperation();
		boolean bSucc = mIni.loadIni(strIniFilePath);
		if (!bSucc) {
			mIni = null;
			return false;
		}

		String strKey = "Global";
		// 采集方式
		strCollectMode = mIni.getKeyValue(strKey, "CollectMode");
		System.out.println("\tCollectMode:\t\t" + strCollectMode);

		// 网络名
		strNetworkName = mIni.getKeyValue(strKey, "NetworkName");
		System.out.println("\tNetworkName:\t\t" + strNetworkName);

		// 采集端口
		nCollectPort = (int) mIni.getKeyValueInt(strKey, "CollectPort");
		System.out.println("\tCollectPort:\t\t" + nCollectPort);
		
		// 过滤线程个数
		nFilterThreadSize = (int) mIni.getKeyValueInt(strKey, "FilterThreadSize");
		System.out.println("\tFilterSize:\t\t" + nFilterThreadSize);
		
		// 报文格式错误日志
		strPackageErrLog = mIni.getKeyValue(strKey, "PackageErrLog");
		System.out.println("\tPackageErrLog:\t\t" + strPackageErrLog);

		// 会话时长错误日志
		strSessionTimeErrLog = mIni.getKeyValue(strKey, "SessionTimeErrLog");
		System.out.println("\tSesTimeErrLog:\t\t" + strSessionTimeErrLog);

		// 会话开始日志
		strStartPacketLog = mIni.getKeyValue(strKey, "StartPacketLog");
		System.out.println("\tStartPacketLog:\t\t" + strStartPacketLog);

		// 会话结束日志
		strStopPacketLog = mIni.getKeyValue(strKey, "StopPacketLog");
		System.out.println("\tStopPacketLog:\t\t" + strStopPacketLog);
		
		// 时钟线程跳出时间：S
		nTimerT = (int) mIni.getKeyValueInt(strKey, "TimerT");
		System.out.println("\tTimerT:\t\t\t" + nTimerT + "S");

		return true;
	}

	// ------------------------静态工厂-----------------------------------
	private static CollectGlobalInfo mCollectGlobalInfo = null;

	/**
	 * loadCollectGlobalInfo either returns true or ends the process, so a completed first call
	 * hands back the loaded instance.
	 */
	public static synchronized CollectGlobalInfo getCollectGlobalInfo() {
		if (mCollectGlobalInfo != null)
			return mCollectGlobalInfo;

		boolean bSucc = loadCollectGlobalInfoByName("AdslCollect.ini");
		if (!bSucc)
			return null;

		return mCollectGlobalInfo;
	}

	/**
	 * 加载指定路径的配置文件，仅在第一次调用时进行初始化，加载失败时退出程序
	 * 
	 * @param strFilePath
	 *            配置文件路径
	 * @return 是否成功
	 */
	public static synchronized boolean loadCollectGlobalInfo(String strFilePath) {
		// 已经建立
		if (mCollectGlobalInfo != null) {
			return true;
		}

		// 第一次调用
		mCollectGlobalInfo = new CollectGlobalInfo();
		// The instance is stored before init runs, but a failed init exits with status -1 inside
		// this synchronized method, so no caller gets the unfilled instance.
		boolean bSucc = mCollectGlobalInfo.init(strFilePath);
		if (!bSucc) {
			System.err.println("File Not Find! strIniFilePath = " + strFilePath);
			System.exit(-1);
		}

		return true;
	}

	/**
	 * 根据类的定位加载
	 * 
	 * @param strFileName
	 *            文件名
	 * @return 是否成功
	 */
	public static synchronized boolean loadCollectGlobalInfoByName(String strFileName) {

		// 已经建立
		if (mCollectGlobalInfo != null) {
			return true;
		}

		// 本地文件
		String strFilePath = null;
		try {
			// Literal plus signs are escaped first because URLDecoder turns '+' into a space; e.g.
			// a root path /opt/a+b%20c/ becomes /opt/a+b c/AdslCollect.ini.
			strFilePath = URLDecoder.decode((CollectGlobalInfo.class.getResource("/").getPath() + strFileName).replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return loadCollectGlobalInfo(strFilePath);
	}

}
