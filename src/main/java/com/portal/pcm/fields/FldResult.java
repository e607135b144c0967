/*
 * EnumField subclass constructed with 261 and 3; synchronized getInst lazily caches one instance;
 * id repeats 261.
 */
package com.portal.pcm.fields;

import com.portal.pcm.EnumField;

public class FldResult extends EnumField
{

	private static FldResult me;

	public FldResult()
	{
		super(261, 3);
	}

	public static synchronized FldResult getInst()
	{
		if(me == null)
			me = new FldResult();
		return me;
	}

	public static final int id = 261;
}
