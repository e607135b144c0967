/*
 * StrField subclass constructed with 2904 and 5; synchronized getInst lazily caches one instance;
 * id repeats 2904.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldSpeed extends StrField
{

	private static FldSpeed me;

	public FldSpeed()
	{
		super(2904, 5);
	}

	public static synchronized FldSpeed getInst()
	{
		if(me == null)
			me = new FldSpeed();
		return me;
	}

	public static final int id = 2904;
}
