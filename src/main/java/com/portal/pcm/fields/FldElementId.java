/*
 * IntField subclass constructed with 228 and 1; synchronized getInst lazily caches one shared
 * instance; id repeats 228.
 */
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldElementId extends IntField
{

	private static FldElementId me;

	public FldElementId()
	{
		super(228, 1);
	}

	public static synchronized FldElementId getInst()
	{
		if(me == null)
			me = new FldElementId();
		return me;
	}

	public static final int id = 228;
}
