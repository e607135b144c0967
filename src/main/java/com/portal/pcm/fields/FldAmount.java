/*
 * Shared DECIMAL-typed (type 14) field with number 207; getInst lazily creates the single instance
 * found by reflection.
 */
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldAmount extends DecimalField
{

	private static FldAmount me;

	public FldAmount()
	{
		super(207, 14);
	}

	public static synchronized FldAmount getInst()
	{
		if(me == null)
			me = new FldAmount();
		return me;
	}

	public static final int id = 207;
}
