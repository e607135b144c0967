/*
 * ArrayField subclass constructed with 156 and 9; synchronized getInst lazily caches one shared
 * instance; id repeats 156.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldNameinfo extends ArrayField
{

	private static FldNameinfo me;

	public FldNameinfo()
	{
		super(156, 9);
	}

	public static synchronized FldNameinfo getInst()
	{
		if(me == null)
			me = new FldNameinfo();
		return me;
	}

	public static final int id = 156;
}
