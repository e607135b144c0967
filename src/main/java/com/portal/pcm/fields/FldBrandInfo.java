/*
 * Shared SUBSTRUCT-typed (type 10) field with number 210; getInst lazily creates the single
 * instance found by reflection.
 */
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldBrandInfo extends SubStructField
{

	private static FldBrandInfo me;

	public FldBrandInfo()
	{
		super(210, 10);
	}

	public static synchronized FldBrandInfo getInst()
	{
		if(me == null)
			me = new FldBrandInfo();
		return me;
	}

	public static final int id = 210;
}
