/*
 * StrField subclass constructed with 223 and 5; synchronized getInst lazily caches one instance;
 * id repeats 223.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldDescr extends StrField
{

	private static FldDescr me;

	public FldDescr()
	{
		super(223, 5);
	}

	public static synchronized FldDescr getInst()
	{
		if(me == null)
			me = new FldDescr();
		return me;
	}

	public static final int id = 223;
}
