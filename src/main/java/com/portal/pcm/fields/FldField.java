/*
 * ArrayField subclass constructed with 231 and 9; synchronized getInst lazily caches one instance;
 * id repeats 231.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldField extends ArrayField
{

	private static FldField me;

	public FldField()
	{
		super(231, 9);
	}

	public static synchronized FldField getInst()
	{
		if(me == null)
			me = new FldField();
		return me;
	}

	public static final int id = 231;
}
