/*
 * SubStructField subclass constructed with 263 and 10; the synchronized getInst lazily creates and
 * caches one shared instance; id repeats 263.
 */
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldServiceAdminclient extends SubStructField
{

	private static FldServiceAdminclient me;

	public FldServiceAdminclient()
	{
		super(263, 10);
	}

	public static synchronized FldServiceAdminclient getInst()
	{
		if(me == null)
			me = new FldServiceAdminclient();
		return me;
	}

	public static final int id = 263;
}
