/*
 * Shared ENUM-typed (type 3) field with number 203; getInst lazily creates the single instance
 * found by reflection.
 */
package com.portal.pcm.fields;

import com.portal.pcm.EnumField;

public class FldAccountType extends EnumField
{

	private static FldAccountType me;

	public FldAccountType()
	{
		super(203, 3);
	}

	public static synchronized FldAccountType getInst()
	{
		if(me == null)
			me = new FldAccountType();
		return me;
	}

	public static final int id = 203;
}
