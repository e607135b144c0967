/*
 * IntField subclass constructed with 242 and 1; synchronized getInst lazily caches one instance;
 * id repeats 242.
 */
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldLength extends IntField
{

	private static FldLength me;

	public FldLength()
	{
		super(242, 1);
	}

	public static synchronized FldLength getInst()
	{
		if(me == null)
			me = new FldLength();
		return me;
	}

	public static final int id = 242;
}
