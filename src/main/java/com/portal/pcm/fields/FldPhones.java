/*
 * ArrayField subclass constructed with 258 and 9; synchronized getInst lazily caches one instance;
 * id repeats 258.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldPhones extends ArrayField
{

	private static FldPhones me;

	public FldPhones()
	{
		super(258, 9);
	}

	public static synchronized FldPhones getInst()
	{
		if(me == null)
			me = new FldPhones();
		return me;
	}

	public static final int id = 258;
}
