/*
 * PoidField subclass constructed with 266 and 7; synchronized getInst lazily caches one shared
 * instance; id repeats 266.
 */
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldSessionObj extends PoidField
{

	private static FldSessionObj me;

	public FldSessionObj()
	{
		super(266, 7);
	}

	public static synchronized FldSessionObj getInst()
	{
		if(me == null)
			me = new FldSessionObj();
		return me;
	}

	public static final int id = 266;
}
