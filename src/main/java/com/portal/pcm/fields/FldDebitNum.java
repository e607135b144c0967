/*
 * StrField subclass constructed with 222 and 5; synchronized getInst lazily caches one instance;
 * id repeats 222.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldDebitNum extends StrField
{

	private static FldDebitNum me;

	public FldDebitNum()
	{
		super(222, 5);
	}

	public static synchronized FldDebitNum getInst()
	{
		if(me == null)
			me = new FldDebitNum();
		return me;
	}

	public static final int id = 222;
}
