/*
 * StrField subclass constructed with 239 and 5; synchronized getInst lazily caches one shared
 * instance; id repeats 239.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldIpAddress extends StrField
{

	private static FldIpAddress me;

	public FldIpAddress()
	{
		super(239, 5);
	}

	public static synchronized FldIpAddress getInst()
	{
		if(me == null)
			me = new FldIpAddress();
		return me;
	}

	public static final int id = 239;
}
