/*
 * TStampField subclass constructed with 227 and 8; the synchronized getInst lazily caches one
 * shared instance; id repeats 227.
 */
package com.portal.pcm.fields;

import com.portal.pcm.TStampField;

public class FldEarnedStartT extends TStampField
{

	private static FldEarnedStartT me;

	public FldEarnedStartT()
	{
		super(227, 8);
	}

	public static synchronized FldEarnedStartT getInst()
	{
		if(me == null)
			me = new FldEarnedStartT();
		return me;
	}

	public static final int id = 227;
}
