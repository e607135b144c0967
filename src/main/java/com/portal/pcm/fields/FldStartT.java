/*
 * TStampField subclass constructed with 268 and 8; synchronized getInst lazily caches one
 * instance; id repeats 268.
 */
package com.portal.pcm.fields;

import com.portal.pcm.TStampField;

public class FldStartT extends TStampField
{

	private static FldStartT me;

	public FldStartT()
	{
		super(268, 8);
	}

	public static synchronized FldStartT getInst()
	{
		if(me == null)
			me = new FldStartT();
		return me;
	}

	public static final int id = 268;
}
