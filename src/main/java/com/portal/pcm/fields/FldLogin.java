/*
 * StrField subclass constructed with 92 and 5; synchronized getInst lazily caches one instance; id
 * repeats 92.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldLogin extends StrField
{

	private static FldLogin me;

	public FldLogin()
	{
		super(92, 5);
	}

	public static synchronized FldLogin getInst()
	{
		if(me == null)
			me = new FldLogin();
		return me;
	}

	public static final int id = 92;
}
