package com.ge.adsl.collect;

import com.ge.util.IniOperation;

/**
 * Description:
 * About: 数据采集方式, 抽象类
 */
public abstract class ICollectMode {

	
	//---------------------------------变量声明---------------------------------
	// 网络名
	protected String strNetworkName = null;

	// 采集端口
	protected int nCollectPort = 0;
	
	/**
	 * This is the same ini object as CollectGlobalInfo's, so subclasses read their own settings
	 * from that file in init().
	 */
	protected IniOperation mIni = null;
	
	//---------------------------------方法声明---------------------------------
	/**
	 * Description: 获取网络名
	 * @return 网络名
	 */
	public String getNetworkName()
	{
		return strNetworkName;
	}
	
	/**
	 * Description: 获取采集端口
	 * @return 端口号
	 */
	public int getCollectPort()
	{
		return nCollectPort;
	}
	
	/**
	 * Description: 参数初始化
	 * @param strNetworkName 网络名
	 * @param nCollectPort 采集端口
	 */
	public boolean init(String strNetworkName, int nCollectPort) {
		this.strNetworkName = strNetworkName;
		this.nCollectPort = nCollectPort;
		mIni = CollectGlobalInfo.getCollectGlobalInfo().mIni;
		return init();
	}
	
	/**
	 * Description: 初始化
	 */
	protected abstract boolean init();
	

	/**
	 * Description: 抽象方法, 获取采集到的数据
	 * @return 采集到的数据
	 */
	public abstract byte[] getData();

	
}
