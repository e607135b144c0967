/*
 * StrField subclass constructed with 214 and 5; synchronized getInst lazily caches one instance;
 * id repeats 214.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldCmPtr extends StrField
{

	private static FldCmPtr me;

	public FldCmPtr()
	{
		super(214, 5);
	}

	public static synchronized FldCmPtr getInst()
	{
		if(me == null)
			me = new FldCmPtr();
		return me;
	}

	public static final int id = 214;
}
