/*
 * ErrField subclass constructed with 230 and 13; synchronized getInst lazily caches one instance;
 * id repeats 230.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ErrField;

public class FldErrBuf extends ErrField
{

	private static FldErrBuf me;

	public FldErrBuf()
	{
		super(230, 13);
	}

	public static synchronized FldErrBuf getInst()
	{
		if(me == null)
			me = new FldErrBuf();
		return me;
	}

	public static final int id = 230;
}
