/*
 * StrField subclass constructed with 273 and 5; synchronized getInst lazily caches one instance;
 * id repeats 273.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldString extends StrField
{

	private static FldString me;

	public FldString()
	{
		super(273, 5);
	}

	public static synchronized FldString getInst()
	{
		if(me == null)
			me = new FldString();
		return me;
	}

	public static final int id = 273;
}
