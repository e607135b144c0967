/*
 * Message-less checked exception, thrown by the handler constructors when a group has one client
 * or fewer.
 */
package com.ge.util.commons.alteon;

/**
 * 
 * AlteonException类是为数据传输异常服务的类
 */
public class AlteonException extends Exception
{
	private static final long serialVersionUID = 1L;
}
