/*
 * PoidField subclass constructed with 250 and 7; synchronized getInst lazily caches one instance;
 * id repeats 250.
 */
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldParent extends PoidField
{

	private static FldParent me;

	public FldParent()
	{
		super(250, 7);
	}

	public static synchronized FldParent getInst()
	{
		if(me == null)
			me = new FldParent();
		return me;
	}

	public static final int id = 250;
}
