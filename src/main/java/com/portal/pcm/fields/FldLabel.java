/*
 * StrField subclass constructed with 241 and 5; synchronized getInst lazily caches one instance;
 * id repeats 241.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldLabel extends StrField
{

	private static FldLabel me;

	public FldLabel()
	{
		super(241, 5);
	}

	public static synchronized FldLabel getInst()
	{
		if(me == null)
			me = new FldLabel();
		return me;
	}

	public static final int id = 241;
}
