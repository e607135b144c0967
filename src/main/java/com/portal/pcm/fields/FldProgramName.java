/*
 * StrField subclass constructed with 260 and 5; synchronized getInst lazily caches one shared
 * instance; id repeats 260.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldProgramName extends StrField
{

	private static FldProgramName me;

	public FldProgramName()
	{
		super(260, 5);
	}

	public static synchronized FldProgramName getInst()
	{
		if(me == null)
			me = new FldProgramName();
		return me;
	}

	public static final int id = 260;
}
