/*
 * ArrayField subclass constructed with 254 and 9; synchronized getInst lazily caches one instance;
 * id repeats 254.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldPayinfo extends ArrayField
{

	private static FldPayinfo me;

	public FldPayinfo()
	{
		super(254, 9);
	}

	public static synchronized FldPayinfo getInst()
	{
		if(me == null)
			me = new FldPayinfo();
		return me;
	}

	public static final int id = 254;
}
