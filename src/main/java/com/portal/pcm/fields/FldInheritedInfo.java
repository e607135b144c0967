/*
 * SubStructField subclass constructed with 237 and 10; the synchronized getInst lazily caches one
 * shared instance; id repeats 237.
 */
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldInheritedInfo extends SubStructField
{

	private static FldInheritedInfo me;

	public FldInheritedInfo()
	{
		super(237, 10);
	}

	public static synchronized FldInheritedInfo getInst()
	{
		if(me == null)
			me = new FldInheritedInfo();
		return me;
	}

	public static final int id = 237;
}
