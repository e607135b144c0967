/*
 * StrField subclass constructed with 225 and 5; synchronized getInst lazily caches one instance;
 * id repeats 225.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldDomain extends StrField
{

	private static FldDomain me;

	public FldDomain()
	{
		super(225, 5);
	}

	public static synchronized FldDomain getInst()
	{
		if(me == null)
			me = new FldDomain();
		return me;
	}

	public static final int id = 225;
}
