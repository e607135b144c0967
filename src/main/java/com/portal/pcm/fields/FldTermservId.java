/*
 * StrField subclass constructed with 277 and 5; synchronized getInst lazily caches one shared
 * instance; id repeats 277.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldTermservId extends StrField
{

	private static FldTermservId me;

	public FldTermservId()
	{
		super(277, 5);
	}

	public static synchronized FldTermservId getInst()
	{
		if(me == null)
			me = new FldTermservId();
		return me;
	}

	public static final int id = 277;
}
