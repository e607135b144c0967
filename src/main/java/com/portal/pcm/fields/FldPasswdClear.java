/*
 * StrField subclass constructed with 252 and 5; synchronized getInst lazily caches one shared
 * instance; id repeats 252.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldPasswdClear extends StrField
{

	private static FldPasswdClear me;

	public FldPasswdClear()
	{
		super(252, 5);
	}

	public static synchronized FldPasswdClear getInst()
	{
		if(me == null)
			me = new FldPasswdClear();
		return me;
	}

	public static final int id = 252;
}
