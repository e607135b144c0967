/*
 * IntField subclass constructed with 272 and 1; synchronized getInst lazily caches one shared
 * instance; id repeats 272.
 */
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldStrVersion extends IntField
{

	private static FldStrVersion me;

	public FldStrVersion()
	{
		super(272, 1);
	}

	public static synchronized FldStrVersion getInst()
	{
		if(me == null)
			me = new FldStrVersion();
		return me;
	}

	public static final int id = 272;
}
