package com.ge.adsl.savedb2;

import com.portal.pcm.Poid;

/**
 * 对象Service信息
 */
public class ServiceInfo
{
	/**
	 * 创建ServiceInfo对象
	 */
	public ServiceInfo()
	{
	}

	/**
	 *  登陆用户名
	 */
	public String strLogin = null;
	
	/**
	 *  Service的Poid
	 */
	public Poid servicePoid = null;
	
	/**
	 *  账号的用户的Poid
	 */
	public Poid accountPoid = null;
}
