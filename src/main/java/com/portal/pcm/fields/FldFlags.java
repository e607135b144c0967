/*
 * IntField subclass constructed with 233 and 1; synchronized getInst lazily caches one instance;
 * id repeats 233.
 */
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldFlags extends IntField
{

	private static FldFlags me;

	public FldFlags()
	{
		super(233, 1);
	}

	public static synchronized FldFlags getInst()
	{
		if(me == null)
			me = new FldFlags();
		return me;
	}

	public static final int id = 233;
}
