/*
 * Shared STR-typed (type 5) field with number 202; getInst lazily creates the single instance
 * found by reflection.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldAccountTag extends StrField
{

	private static FldAccountTag me;

	public FldAccountTag()
	{
		super(202, 5);
	}

	public static synchronized FldAccountTag getInst()
	{
		if(me == null)
			me = new FldAccountTag();
		return me;
	}

	public static final int id = 202;
}
