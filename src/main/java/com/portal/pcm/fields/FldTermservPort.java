/*
 * StrField subclass constructed with 2906 and 5; synchronized getInst lazily caches one shared
 * instance; id repeats 2906.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldTermservPort extends StrField
{

	private static FldTermservPort me;

	public FldTermservPort()
	{
		super(2906, 5);
	}

	public static synchronized FldTermservPort getInst()
	{
		if(me == null)
			me = new FldTermservPort();
		return me;
	}

	public static final int id = 2906;
}
