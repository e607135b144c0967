/*
 * Enum field descriptor with id 1208, shared through a lazily created instance from synchronized
 * getInst.
 */
package com.portal.pcm.fields;

import com.portal.pcm.EnumField;

public class FldSponsorFlags extends EnumField
{

	private static FldSponsorFlags me;

	public FldSponsorFlags()
	{
		super(1208, 3);
	}

	public static synchronized FldSponsorFlags getInst()
	{
		if(me == null)
			me = new FldSponsorFlags();
		return me;
	}

	public static final int id = 1208;
}
