/*
 * Shared STR-typed (type 5) field with number 211; getInst lazily creates the single instance
 * Field.fromName returns.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldBrandName extends StrField
{

	private static FldBrandName me;

	public FldBrandName()
	{
		super(211, 5);
	}

	public static synchronized FldBrandName getInst()
	{
		if(me == null)
			me = new FldBrandName();
		return me;
	}

	public static final int id = 211;
}
