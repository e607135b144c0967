/*
 * Shared STR-typed (type 5) field with number 206; getInst lazily creates the single instance
 * found by reflection.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldAction extends StrField
{

	private static FldAction me;

	public FldAction()
	{
		super(206, 5);
	}

	public static synchronized FldAction getInst()
	{
		if(me == null)
			me = new FldAction();
		return me;
	}

	public static final int id = 206;
}
