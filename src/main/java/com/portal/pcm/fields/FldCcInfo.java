/*
 * ArrayField subclass constructed with 142 and 9; synchronized getInst lazily caches one instance;
 * id repeats 142.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldCcInfo extends ArrayField
{

	private static FldCcInfo me;

	public FldCcInfo()
	{
		super(142, 9);
	}

	public static synchronized FldCcInfo getInst()
	{
		if(me == null)
			me = new FldCcInfo();
		return me;
	}

	public static final int id = 142;
}
