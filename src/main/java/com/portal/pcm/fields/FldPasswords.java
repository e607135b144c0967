/*
 * ArrayField subclass constructed with 253 and 9; synchronized getInst lazily caches one shared
 * instance; id repeats 253.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldPasswords extends ArrayField
{

	private static FldPasswords me;

	public FldPasswords()
	{
		super(253, 9);
	}

	public static synchronized FldPasswords getInst()
	{
		if(me == null)
			me = new FldPasswords();
		return me;
	}

	public static final int id = 253;
}
