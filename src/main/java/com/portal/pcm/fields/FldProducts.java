/*
 * ArrayField subclass constructed with 259 and 9; synchronized getInst lazily caches one shared
 * instance; id repeats 259.
 */
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldProducts extends ArrayField
{

	private static FldProducts me;

	public FldProducts()
	{
		super(259, 9);
	}

	public static synchronized FldProducts getInst()
	{
		if(me == null)
			me = new FldProducts();
		return me;
	}

	public static final int id = 259;
}
