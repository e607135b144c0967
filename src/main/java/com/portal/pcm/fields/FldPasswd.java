/*
 * StrField subclass constructed with 251 and 5; synchronized getInst lazily caches one instance;
 * id repeats 251.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldPasswd extends StrField
{

	private static FldPasswd me;

	public FldPasswd()
	{
		super(251, 5);
	}

	public static synchronized FldPasswd getInst()
	{
		if(me == null)
			me = new FldPasswd();
		return me;
	}

	public static final int id = 251;
}
