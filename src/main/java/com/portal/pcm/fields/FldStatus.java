/*
 * EnumField subclass constructed with 269 and 3; synchronized getInst lazily caches one instance;
 * id repeats 269.
 */
package com.portal.pcm.fields;

import com.portal.pcm.EnumField;

public class FldStatus extends EnumField
{

	private static FldStatus me;

	public FldStatus()
	{
		super(269, 3);
	}

	public static synchronized FldStatus getInst()
	{
		if(me == null)
			me = new FldStatus();
		return me;
	}

	public static final int id = 269;
}
