/*
 * ArrayField subclass constructed with 235 and 9; synchronized getInst lazily caches one instance;
 * id repeats 235.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldGroups extends ArrayField
{

	private static FldGroups me;

	public FldGroups()
	{
		super(235, 9);
	}

	public static synchronized FldGroups getInst()
	{
		if(me == null)
			me = new FldGroups();
		return me;
	}

	public static final int id = 235;
}
