/*
 * ArrayField subclass constructed with 256 and 9; synchronized getInst lazily caches one shared
 * instance; id repeats 256.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldPermitteds extends ArrayField
{

	private static FldPermitteds me;

	public FldPermitteds()
	{
		super(256, 9);
	}

	public static synchronized FldPermitteds getInst()
	{
		if(me == null)
			me = new FldPermitteds();
		return me;
	}

	public static final int id = 256;
}
