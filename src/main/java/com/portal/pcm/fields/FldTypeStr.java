/*
 * StrField subclass constructed with 279 and 5; synchronized getInst lazily caches one instance;
 * id repeats 279.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldTypeStr extends StrField
{

	private static FldTypeStr me;

	public FldTypeStr()
	{
		super(279, 5);
	}

	public static synchronized FldTypeStr getInst()
	{
		if(me == null)
			me = new FldTypeStr();
		return me;
	}

	public static final int id = 279;
}
