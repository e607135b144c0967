/*
 * Static string check that treats both null and zero length as empty; the class cannot be
 * instantiated.
 */
package com.ge.util;

/**
 * 字符串工具
 */
public class StringHelper {
	private StringHelper() {
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
