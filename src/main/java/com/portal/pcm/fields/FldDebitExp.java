/*
 * StrField subclass constructed with 221 and 5; synchronized getInst lazily caches one instance;
 * id repeats 221.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldDebitExp extends StrField
{

	private static FldDebitExp me;

	public FldDebitExp()
	{
		super(221, 5);
	}

	public static synchronized FldDebitExp getInst()
	{
		if(me == null)
			me = new FldDebitExp();
		return me;
	}

	public static final int id = 221;
}
