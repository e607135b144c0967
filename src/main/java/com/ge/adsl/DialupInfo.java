/*
 * Base type for logon and logoff records that share the char-1 separator and a getKey contract.
 * Its parse checks the first character of the line and sends "0" to the logon parser and "1" to
 * the logoff parser; any other start, or a null or empty line, gives null.
 */
package com.ge.adsl;

import java.io.Serializable;

/**
 * 抽象的上/下线Info类
 *
 */
public abstract class DialupInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/*
         * 定义报文分隔符，便于从String－>DialupInfo－>String的变换
         */
	public static final char DIV_FLAG = (char) 1;

	/* 获得对象的惟一标识，以唯一标识对象 */
	public abstract String getKey();

	//
	// 产生
	//
	public static DialupInfo parse(String strData) {
		if ((strData == null) || (strData.length() == 0)) {
			return (null);
		}

		char chFirst = strData.charAt(0);

		// 上网(上线报文)
		if (chFirst == '0') {
			return (DialupUpInfo.parse(strData));
		}

		// 下网(下线报文)
		else if (chFirst == '1') {
			return (DialupDownInfo.parse(strData));
		}

		// 未知报文
		else {
			return (null);
		}
	}
}
