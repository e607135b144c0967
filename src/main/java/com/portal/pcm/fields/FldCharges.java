/*
 * ArrayField subclass constructed with 213 and 9; synchronized getInst lazily caches one instance;
 * id repeats 213.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldCharges extends ArrayField
{

	private static FldCharges me;

	public FldCharges()
	{
		super(213, 9);
	}

	public static synchronized FldCharges getInst()
	{
		if(me == null)
			me = new FldCharges();
		return me;
	}

	public static final int id = 213;
}
