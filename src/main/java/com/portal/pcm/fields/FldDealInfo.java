/*
 * SubStructField subclass constructed with 219 and 10; synchronized getInst lazily caches one
 * shared instance; id repeats 219.
 */
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldDealInfo extends SubStructField
{

	private static FldDealInfo me;

	public FldDealInfo()
	{
		super(219, 10);
	}

	public static synchronized FldDealInfo getInst()
	{
		if(me == null)
			me = new FldDealInfo();
		return me;
	}

	public static final int id = 219;
}
