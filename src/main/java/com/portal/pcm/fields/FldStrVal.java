/*
 * StrField subclass constructed with 270 and 5; synchronized getInst lazily caches one instance;
 * id repeats 270.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldStrVal extends StrField
{

	private static FldStrVal me;

	public FldStrVal()
	{
		super(270, 5);
	}

	public static synchronized FldStrVal getInst()
	{
		if(me == null)
			me = new FldStrVal();
		return me;
	}

	public static final int id = 270;
}
