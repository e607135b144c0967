/*
 * StrField subclass constructed with 244 and 5; synchronized getInst lazily caches one instance;
 * id repeats 244.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldLocale extends StrField
{

	private static FldLocale me;

	public FldLocale()
	{
		super(244, 5);
	}

	public static synchronized FldLocale getInst()
	{
		if(me == null)
			me = new FldLocale();
		return me;
	}

	public static final int id = 244;
}
