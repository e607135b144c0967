/*
 * Shared STR-typed (type 5) field with number 2902; getInst lazily creates the single instance
 * found by reflection.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldBytesIn extends StrField
{

	private static FldBytesIn me;

	public FldBytesIn()
	{
		super(2902, 5);
	}

	public static synchronized FldBytesIn getInst()
	{
		if(me == null)
			me = new FldBytesIn();
		return me;
	}

	public static final int id = 2902;
}
