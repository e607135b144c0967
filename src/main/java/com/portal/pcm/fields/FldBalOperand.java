/*
 * Shared DECIMAL-typed (type 14) field with number 209; getInst lazily creates the single instance
 * Field.fromName returns.
 */
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldBalOperand extends DecimalField
{

	private static FldBalOperand me;

	public FldBalOperand()
	{
		super(209, 14);
	}

	public static synchronized FldBalOperand getInst()
	{
		if(me == null)
			me = new FldBalOperand();
		return me;
	}

	public static final int id = 209;
}
