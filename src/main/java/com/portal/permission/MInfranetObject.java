/*
 * Base class holding the object POID given at construction, exposed read-only.
 */
package com.portal.permission;

import com.portal.pcm.Poid;

public class MInfranetObject
{

	protected MInfranetObject(Poid poid)
	{
		fPoid = poid;
	}

	public Poid getObjectPoid()
	{
		return fPoid;
	}

	private Poid fPoid;
}
