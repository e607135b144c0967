/*
 * PoidField subclass built with 16 and 7; synchronized getInst lazily caches one instance; id
 * repeats 16.
 */
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldPoid extends PoidField
{

	private static FldPoid me;

	public FldPoid()
	{
		super(16, 7);
	}

	public static synchronized FldPoid getInst()
	{
		if(me == null)
			me = new FldPoid();
		return me;
	}

	public static final int id = 16;
}
