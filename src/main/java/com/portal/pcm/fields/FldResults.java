/*
 * ArrayField subclass constructed with 262 and 9; synchronized getInst lazily caches one instance;
 * id repeats 262.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldResults extends ArrayField
{

	private static FldResults me;

	public FldResults()
	{
		super(262, 9);
	}

	public static synchronized FldResults getInst()
	{
		if(me == null)
			me = new FldResults();
		return me;
	}

	public static final int id = 262;
}
