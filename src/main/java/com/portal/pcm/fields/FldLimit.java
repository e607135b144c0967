/*
 * ArrayField subclass constructed with 243 and 9; synchronized getInst lazily caches one instance;
 * id repeats 243.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldLimit extends ArrayField
{

	private static FldLimit me;

	public FldLimit()
	{
		super(243, 9);
	}

	public static synchronized FldLimit getInst()
	{
		if(me == null)
			me = new FldLimit();
		return me;
	}

	public static final int id = 243;
}
