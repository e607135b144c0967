/*
 * ArrayField subclass constructed with 215 and 9; synchronized getInst lazily caches one instance;
 * id repeats 215.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldCmPtrs extends ArrayField
{

	private static FldCmPtrs me;

	public FldCmPtrs()
	{
		super(215, 9);
	}

	public static synchronized FldCmPtrs getInst()
	{
		if(me == null)
			me = new FldCmPtrs();
		return me;
	}

	public static final int id = 215;
}
