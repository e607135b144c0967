/*
 * ArrayField subclass constructed with 271 and 9; synchronized getInst lazily caches one instance;
 * id repeats 271.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldStrVals extends ArrayField
{

	private static FldStrVals me;

	public FldStrVals()
	{
		super(271, 9);
	}

	public static synchronized FldStrVals getInst()
	{
		if(me == null)
			me = new FldStrVals();
		return me;
	}

	public static final int id = 271;
}
