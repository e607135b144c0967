/*
 * Shared POID-typed (type 7) field with number 212; getInst lazily creates the single instance
 * found by reflection.
 */
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldBrandObj extends PoidField
{

	private static FldBrandObj me;

	public FldBrandObj()
	{
		super(212, 7);
	}

	public static synchronized FldBrandObj getInst()
	{
		if(me == null)
			me = new FldBrandObj();
		return me;
	}

	public static final int id = 212;
}
