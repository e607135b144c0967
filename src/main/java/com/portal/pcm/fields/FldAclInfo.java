/*
 * Shared SUBSTRUCT-typed (type 10) field with number 204; getInst lazily creates the single
 * instance Field.fromName returns.
 */
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldAclInfo extends SubStructField
{

	private static FldAclInfo me;

	public FldAclInfo()
	{
		super(204, 10);
	}

	public static synchronized FldAclInfo getInst()
	{
		if(me == null)
			me = new FldAclInfo();
		return me;
	}

	public static final int id = 204;
}
