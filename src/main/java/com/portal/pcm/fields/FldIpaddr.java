/*
 * BinStrField subclass constructed with 240 and 12; synchronized getInst lazily caches one
 * instance; id repeats 240.
 */
package com.portal.pcm.fields;

import com.portal.pcm.BinStrField;

public class FldIpaddr extends BinStrField
{

	private static FldIpaddr me;

	public FldIpaddr()
	{
		super(240, 12);
	}

	public static synchronized FldIpaddr getInst()
	{
		if(me == null)
			me = new FldIpaddr();
		return me;
	}

	public static final int id = 240;
}
