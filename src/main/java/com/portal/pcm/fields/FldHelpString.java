/*
 * StrField subclass constructed with 236 and 5; synchronized getInst lazily caches one shared
 * instance; id repeats 236.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldHelpString extends StrField
{

	private static FldHelpString me;

	public FldHelpString()
	{
		super(236, 5);
	}

	public static synchronized FldHelpString getInst()
	{
		if(me == null)
			me = new FldHelpString();
		return me;
	}

	public static final int id = 236;
}
