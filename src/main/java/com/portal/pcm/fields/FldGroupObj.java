/*
 * PoidField subclass constructed with 234 and 7; synchronized getInst lazily caches one instance;
 * id repeats 234.
 */
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldGroupObj extends PoidField
{

	private static FldGroupObj me;

	public FldGroupObj()
	{
		super(234, 7);
	}

	public static synchronized FldGroupObj getInst()
	{
		if(me == null)
			me = new FldGroupObj();
		return me;
	}

	public static final int id = 234;
}
