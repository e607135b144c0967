/*
 * StrField subclass constructed with 2907 and 5; synchronized getInst lazily caches one instance;
 * id repeats 2907.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldTransId extends StrField
{

	private static FldTransId me;

	public FldTransId()
	{
		super(2907, 5);
	}

	public static synchronized FldTransId getInst()
	{
		if(me == null)
			me = new FldTransId();
		return me;
	}

	public static final int id = 2907;
}
