/*
 * StrField subclass constructed with 2905 and 5; the synchronized getInst lazily creates and
 * caches one instance; id repeats 2905.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldTerminateCause extends StrField
{

	private static FldTerminateCause me;

	public FldTerminateCause()
	{
		super(2905, 5);
	}

	public static synchronized FldTerminateCause getInst()
	{
		if(me == null)
			me = new FldTerminateCause();
		return me;
	}

	public static final int id = 2905;
}
