/*
 * BufField subclass constructed with 280 and 6; synchronized getInst lazily caches one shared
 * instance; id repeats 280.
 */
package com.portal.pcm.fields;

import com.portal.pcm.BufField;

public class FldUserPrefs extends BufField
{

	private static FldUserPrefs me;

	public FldUserPrefs()
	{
		super(280, 6);
	}

	public static synchronized FldUserPrefs getInst()
	{
		if(me == null)
			me = new FldUserPrefs();
		return me;
	}

	public static final int id = 280;
}
