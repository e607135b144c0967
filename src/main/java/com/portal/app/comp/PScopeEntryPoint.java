package com.portal.app.comp;

import com.portal.bas.PModelHandle;

import java.io.Serializable;

/*
 *  This is the portal object that holds the entry point of this
 *  accessible scope: the account, and optionally the /group object
 *  or the /acl/role object, together with the name of the entry point.
 */ 
public class PScopeEntryPoint implements Serializable{
	private boolean isBrand;
	private PModelHandle accountPoid;
	private PModelHandle groupPoid;
	private PModelHandle aclPoid;
	private String name;
	
	/**
	 * Account-only entry point: group, acl and name stay null, and it is not a brand.
	 */
	public PScopeEntryPoint(PModelHandle  acctPoid) {
		this.accountPoid = acctPoid;
		isBrand = false;
	}
	
	public PScopeEntryPoint(PModelHandle  acctPoid, PModelHandle aclPoid, PModelHandle gPoid, String n, boolean brand) {
		this.accountPoid = acctPoid;
		this.aclPoid = aclPoid;
		this.groupPoid = gPoid;
		this.name = n;
		isBrand = brand;
	}
	
	public PModelHandle getAccountPoid() {
		return accountPoid;
	}
	
	public PModelHandle getGroupPoid() {
		return groupPoid;
	}
	
	public PModelHandle getAclPoid() {
		return aclPoid;
	}
	
	public String getName(){
		return name;
	}
	public void setName(String str){
		name = str;
	}
	
	public String toString() {
		return name;
	}
	
	public void setGroupPoid(PModelHandle p ) {
		groupPoid = p;
	}
	
	public void setAclPoid(PModelHandle p ) {
		aclPoid = p;
	}
	
	/**
	 * Matches on the group handle (by model when one is loaded, else by handle) and on the trimmed
	 * name; account and acl are ignored. Both objects need a group handle and a name. This
	 * overloads Object.equals rather than overriding it.
	 */
	public boolean equals(PScopeEntryPoint esp) {
		boolean gpoid = false;
		boolean n = false;
		
		if (groupPoid.getModel() == null) {
			if (groupPoid.equals(esp.getGroupPoid())) 
				gpoid = true;
		} else {
			if (groupPoid.getModel().equals(esp.getGroupPoid().getModel()))
				gpoid = true;
		} 
		if (name.trim().equals(esp.getName().trim())) 
			n = true;
		if ( gpoid && n)
			return true;
		else 
			return false;
	}
	public boolean isBrandAccount() {
		return isBrand;
	}
	
	
}
