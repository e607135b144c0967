/*
 * DecimalField subclass constructed with 247 and 14; synchronized getInst lazily caches one shared
 * instance; id repeats 247.
 */
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldMinimum extends DecimalField
{

	private static FldMinimum me;

	public FldMinimum()
	{
		super(247, 14);
	}

	public static synchronized FldMinimum getInst()
	{
		if(me == null)
			me = new FldMinimum();
		return me;
	}

	public static final int id = 247;
}
