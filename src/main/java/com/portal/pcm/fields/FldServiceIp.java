/*
 * SubStructField subclass constructed with 264 and 10; synchronized getInst lazily caches one
 * shared instance; id repeats 264.
 */
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldServiceIp extends SubStructField
{

	private static FldServiceIp me;

	public FldServiceIp()
	{
		super(264, 10);
	}

	public static synchronized FldServiceIp getInst()
	{
		if(me == null)
			me = new FldServiceIp();
		return me;
	}

	public static final int id = 264;
}
