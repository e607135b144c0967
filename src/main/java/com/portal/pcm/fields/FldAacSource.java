/*
 * Shared STR-typed (type 5) field with number 200; getInst lazily creates the one instance that
 * Field.fromName returns.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldAacSource extends StrField
{

	private static FldAacSource me;

	public FldAacSource()
	{
		super(200, 5);
	}

	public static synchronized FldAacSource getInst()
	{
		if(me == null)
			me = new FldAacSource();
		return me;
	}

	public static final int id = 200;
}
