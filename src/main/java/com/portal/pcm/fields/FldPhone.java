/*
 * StrField subclass constructed with 257 and 5; synchronized getInst lazily caches one instance;
 * id repeats 257.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldPhone extends StrField
{

	private static FldPhone me;

	public FldPhone()
	{
		super(257, 5);
	}

	public static synchronized FldPhone getInst()
	{
		if(me == null)
			me = new FldPhone();
		return me;
	}

	public static final int id = 257;
}
