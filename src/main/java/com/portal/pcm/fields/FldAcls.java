/*
 * Shared ARRAY-typed (type 9) field with number 205; other instances equal it because Field
 * compares by number.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldAcls extends ArrayField
{

	private static FldAcls me;

	public FldAcls()
	{
		super(205, 9);
	}

	public static synchronized FldAcls getInst()
	{
		if(me == null)
			me = new FldAcls();
		return me;
	}

	public static final int id = 205;
}
