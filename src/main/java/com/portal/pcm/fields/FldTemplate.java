/*
 * StrField subclass constructed with 276 and 5; synchronized getInst lazily caches one instance;
 * id repeats 276.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldTemplate extends StrField
{

	private static FldTemplate me;

	public FldTemplate()
	{
		super(276, 5);
	}

	public static synchronized FldTemplate getInst()
	{
		if(me == null)
			me = new FldTemplate();
		return me;
	}

	public static final int id = 276;
}
