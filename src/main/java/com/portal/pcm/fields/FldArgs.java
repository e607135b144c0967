/*
 * Shared ARRAY-typed (type 9) field with number 208; getInst lazily creates the single instance
 * found by reflection.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldArgs extends ArrayField
{

	private static FldArgs me;

	public FldArgs()
	{
		super(208, 9);
	}

	public static synchronized FldArgs getInst()
	{
		if(me == null)
			me = new FldArgs();
		return me;
	}

	public static final int id = 208;
}
