/*
 * EnumField subclass constructed with 278 and 3; synchronized getInst lazily caches one instance;
 * id repeats 278.
 */
package com.portal.pcm.fields;

import com.portal.pcm.EnumField;

public class FldType extends EnumField
{

	private static FldType me;

	public FldType()
	{
		super(278, 3);
	}

	public static synchronized FldType getInst()
	{
		if(me == null)
			me = new FldType();
		return me;
	}

	public static final int id = 278;
}
