package com.portal.permission;

import com.portal.pcm.Poid;

/**
 * One place a user may work in: the ACL group that grants it, a name, the billing group it is
 * scoped to and that group's parent account (the brand). Two entries are the same place when
 * their billing group and parent are the same, whatever ACL group granted them.
 */
public class ScopeEntryPoint
{

	public ScopeEntryPoint(Poid aclPoid, String name, Poid billingGroupScope, Poid billingGroupParent, boolean brand)
	{
		fAclPoid = aclPoid;
		fName = name;
		fBillingGroupScope = (billingGroupScope == null) ? Poid.NULL_POID : billingGroupScope;
		fBillingGroupParent = (billingGroupParent == null) ? Poid.NULL_POID : billingGroupParent;
		fBrand = brand;
	}

	public Poid getAclPoid()
	{
		return fAclPoid;
	}

	public String getScopedEntryName()
	{
		return fName;
	}

	public Poid getBillingGroupScope()
	{
		return fBillingGroupScope;
	}

	public Poid getBillingGroupParent()
	{
		return fBillingGroupParent;
	}

	public boolean representsBrand()
	{
		return fBrand;
	}

	public boolean getAclAttached()
	{
		return fAclAttached;
	}

	public void setAclAttached(boolean flag)
	{
		fAclAttached = flag;
	}

	public boolean equals(Object obj)
	{
		if(!(obj instanceof ScopeEntryPoint))
			return false;
		ScopeEntryPoint s = (ScopeEntryPoint)obj;
		return fBillingGroupScope.equals(s.fBillingGroupScope) && fBillingGroupParent.equals(s.fBillingGroupParent);
	}

	public int hashCode()
	{
		return fBillingGroupScope.hashCode() ^ fBillingGroupParent.hashCode();
	}

	public void print()
	{
		System.out.println("ScopeEntryPoint " + fName + ": acl " + fAclPoid + ", group " + fBillingGroupScope
			+ ", parent " + fBillingGroupParent + ", brand " + fBrand + ", acl attached " + fAclAttached);
	}

	public String toString()
	{
		return fName;
	}

	private Poid fAclPoid;
	private String fName;
	private Poid fBillingGroupScope;
	private Poid fBillingGroupParent;
	private boolean fBrand;
	private boolean fAclAttached;
}
