/*
 * IntField subclass constructed with 232 and 1; synchronized getInst lazily caches one instance;
 * id repeats 232.
 */
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldFieldNum extends IntField
{

	private static FldFieldNum me;

	public FldFieldNum()
	{
		super(232, 1);
	}

	public static synchronized FldFieldNum getInst()
	{
		if(me == null)
			me = new FldFieldNum();
		return me;
	}

	public static final int id = 232;
}
