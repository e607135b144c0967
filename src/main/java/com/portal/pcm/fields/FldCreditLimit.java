/*
 * DecimalField subclass constructed with 218 and 14; synchronized getInst lazily caches one shared
 * instance; id repeats 218.
 */
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldCreditLimit extends DecimalField
{

	private static FldCreditLimit me;

	public FldCreditLimit()
	{
		super(218, 14);
	}

	public static synchronized FldCreditLimit getInst()
	{
		if(me == null)
			me = new FldCreditLimit();
		return me;
	}

	public static final int id = 218;
}
