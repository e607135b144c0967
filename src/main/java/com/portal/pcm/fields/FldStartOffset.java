/*
 * IntField subclass constructed with 267 and 1; synchronized getInst lazily caches one shared
 * instance; id repeats 267.
 */
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldStartOffset extends IntField
{

	private static FldStartOffset me;

	public FldStartOffset()
	{
		super(267, 1);
	}

	public static synchronized FldStartOffset getInst()
	{
		if(me == null)
			me = new FldStartOffset();
		return me;
	}

	public static final int id = 267;
}
