/*
 * TStampField subclass constructed with 229 and 8; synchronized getInst lazily caches one
 * instance; id repeats 229.
 */
package com.portal.pcm.fields;

import com.portal.pcm.TStampField;

public class FldEndT extends TStampField
{

	private static FldEndT me;

	public FldEndT()
	{
		super(229, 8);
	}

	public static synchronized FldEndT getInst()
	{
		if(me == null)
			me = new FldEndT();
		return me;
	}

	public static final int id = 229;
}
