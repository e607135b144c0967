/*
 * PoidField subclass constructed with 255 and 7; synchronized getInst lazily caches one shared
 * instance; id repeats 255.
 */
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldPayinfoObj extends PoidField
{

	private static FldPayinfoObj me;

	public FldPayinfoObj()
	{
		super(255, 7);
	}

	public static synchronized FldPayinfoObj getInst()
	{
		if(me == null)
			me = new FldPayinfoObj();
		return me;
	}

	public static final int id = 255;
}
