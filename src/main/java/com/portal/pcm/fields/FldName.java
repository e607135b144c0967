/*
 * StrField subclass built with 248 and 5; synchronized getInst lazily caches one instance; id
 * repeats 248.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldName extends StrField
{

	private static FldName me;

	public FldName()
	{
		super(248, 5);
	}

	public static synchronized FldName getInst()
	{
		if(me == null)
			me = new FldName();
		return me;
	}

	public static final int id = 248;
}
