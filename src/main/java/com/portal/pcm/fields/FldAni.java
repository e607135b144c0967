/*
 * Shared STR-typed (type 5) field with number 2901; getInst lazily creates its single instance.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldAni extends StrField
{

	private static FldAni me;

	public FldAni()
	{
		super(2901, 5);
	}

	public static synchronized FldAni getInst()
	{
		if(me == null)
			me = new FldAni();
		return me;
	}

	public static final int id = 2901;
}
