/*
 * StrField subclass constructed with 2903 and 5; synchronized getInst lazily caches one instance;
 * id repeats 2903.
 */
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldBytesOut extends StrField
{

	private static FldBytesOut me;

	public FldBytesOut()
	{
		super(2903, 5);
	}

	public static synchronized FldBytesOut getInst()
	{
		if(me == null)
			me = new FldBytesOut();
		return me;
	}

	public static final int id = 2903;
}
