/*
 * ArrayField subclass constructed with 246 and 9; synchronized getInst lazily caches one instance;
 * id repeats 246.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldMembers extends ArrayField
{

	private static FldMembers me;

	public FldMembers()
	{
		super(246, 9);
	}

	public static synchronized FldMembers getInst()
	{
		if(me == null)
			me = new FldMembers();
		return me;
	}

	public static final int id = 246;
}
