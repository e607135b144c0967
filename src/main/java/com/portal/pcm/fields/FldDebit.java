/*
 * ArrayField subclass constructed with 220 and 9; synchronized getInst lazily caches one instance;
 * id repeats 220.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldDebit extends ArrayField
{

	private static FldDebit me;

	public FldDebit()
	{
		super(220, 9);
	}

	public static synchronized FldDebit getInst()
	{
		if(me == null)
			me = new FldDebit();
		return me;
	}

	public static final int id = 220;
}
