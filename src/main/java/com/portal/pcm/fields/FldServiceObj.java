/*
 * PoidField subclass constructed with 265 and 7; synchronized getInst lazily caches one shared
 * instance; id repeats 265.
 */
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldServiceObj extends PoidField
{

	private static FldServiceObj me;

	public FldServiceObj()
	{
		super(265, 7);
	}

	public static synchronized FldServiceObj getInst()
	{
		if(me == null)
			me = new FldServiceObj();
		return me;
	}

	public static final int id = 265;
}
