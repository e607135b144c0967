/*
 * DecimalField subclass constructed with 245 and 14; synchronized getInst lazily caches one shared
 * instance; id repeats 245.
 */
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldMaximum extends DecimalField
{

	private static FldMaximum me;

	public FldMaximum()
	{
		super(245, 14);
	}

	public static synchronized FldMaximum getInst()
	{
		if(me == null)
			me = new FldMaximum();
		return me;
	}

	public static final int id = 245;
}
