/*
 * Shared POID-typed (type 7) field with number 201; getInst lazily creates the single instance
 * found by reflection.
 */
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldAccountObj extends PoidField
{

	private static FldAccountObj me;

	public FldAccountObj()
	{
		super(201, 7);
	}

	public static synchronized FldAccountObj getInst()
	{
		if(me == null)
			me = new FldAccountObj();
		return me;
	}

	public static final int id = 201;
}
