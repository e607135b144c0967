/*
 * EnumField subclass constructed with 216 and 3; synchronized getInst lazily caches one instance;
 * id repeats 216.
 */
package com.portal.pcm.fields;

import com.portal.pcm.EnumField;

public class FldCommand extends EnumField
{

	private static FldCommand me;

	public FldCommand()
	{
		super(216, 3);
	}

	public static synchronized FldCommand getInst()
	{
		if(me == null)
			me = new FldCommand();
		return me;
	}

	public static final int id = 216;
}
