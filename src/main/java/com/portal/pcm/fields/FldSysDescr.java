/*
 * StrField subclass constructed with 275 and 5; synchronized getInst lazily caches one instance;
 * id repeats 275.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldSysDescr extends StrField
{

	private static FldSysDescr me;

	public FldSysDescr()
	{
		super(275, 5);
	}

	public static synchronized FldSysDescr getInst()
	{
		if(me == null)
			me = new FldSysDescr();
		return me;
	}

	public static final int id = 275;
}
