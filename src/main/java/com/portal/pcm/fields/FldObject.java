/*
 * PoidField subclass constructed with 249 and 7; synchronized getInst lazily caches one instance;
 * id repeats 249.
 */
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldObject extends PoidField
{

	private static FldObject me;

	public FldObject()
	{
		super(249, 7);
	}

	public static synchronized FldObject getInst()
	{
		if(me == null)
			me = new FldObject();
		return me;
	}

	public static final int id = 249;
}
