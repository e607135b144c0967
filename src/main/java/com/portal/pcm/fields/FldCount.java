/*
 * IntField subclass constructed with 217 and 1; synchronized getInst lazily caches one instance;
 * id repeats 217.
 */
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldCount extends IntField
{

	private static FldCount me;

	public FldCount()
	{
		super(217, 1);
	}

	public static synchronized FldCount getInst()
	{
		if(me == null)
			me = new FldCount();
		return me;
	}

	public static final int id = 217;
}
