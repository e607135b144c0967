/*
 * TStampField subclass constructed with 226 and 8; synchronized getInst lazily caches one shared
 * instance; id repeats 226.
 */
package com.portal.pcm.fields;

import com.portal.pcm.TStampField;

public class FldEarnedEndT extends TStampField
{

	private static FldEarnedEndT me;

	public FldEarnedEndT()
	{
		super(226, 8);
	}

	public static synchronized FldEarnedEndT getInst()
	{
		if(me == null)
			me = new FldEarnedEndT();
		return me;
	}

	public static final int id = 226;
}
