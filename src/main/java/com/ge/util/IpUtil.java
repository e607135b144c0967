package com.ge.util;

/**
 * IP 地址工具
 */
public class IpUtil {
	private IpUtil() {
	}

	/**
	 * IPv4 文本转整数, 格式错误返回 -1
	 */
	public static long ipToLong(String strIp) {
		byte[] bIp = JTools.convertTextToBin(strIp);
		if (bIp == null)
			return -1;
		long nIp = 0;
		for (int n = 0; n < 4; n++)
			nIp = nIp * 256 + (bIp[n] & 0xff);
		return nIp;
	}
}
