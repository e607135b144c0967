/*
 * SubStructField subclass constructed with 224 and 10; synchronized getInst lazily caches one
 * instance; id repeats 224.
 */
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldDialup extends SubStructField
{

	private static FldDialup me;

	public FldDialup()
	{
		super(224, 10);
	}

	public static synchronized FldDialup getInst()
	{
		if(me == null)
			me = new FldDialup();
		return me;
	}

	public static final int id = 224;
}
