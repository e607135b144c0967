/*
 * IntField subclass constructed with 274 and 1; synchronized getInst lazily caches one instance;
 * id repeats 274.
 */
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldStringId extends IntField
{

	private static FldStringId me;

	public FldStringId()
	{
		super(274, 1);
	}

	public static synchronized FldStringId getInst()
	{
		if(me == null)
			me = new FldStringId();
		return me;
	}

	public static final int id = 274;
}
