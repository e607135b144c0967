/*
 * IntField subclass constructed with 238 and 1; synchronized getInst lazily caches one instance;
 * id repeats 238.
 */
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldIntVal extends IntField
{

	private static FldIntVal me;

	public FldIntVal()
	{
		super(238, 1);
	}

	public static synchronized FldIntVal getInst()
	{
		if(me == null)
			me = new FldIntVal();
		return me;
	}

	public static final int id = 238;
}
