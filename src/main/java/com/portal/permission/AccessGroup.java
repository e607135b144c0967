/*
 * Models one access group from the credential lookup and builds its scope entries from the
 * server's subgroup hierarchy. The owner fills it through the package-private setters, then calls
 * makeScopeEntries, which issues PERM_ACL_GET_SUBGROUPS and walks the nested FldGroups arrays with
 * buildScopeEntries. The walk fills both a flat ScopeEntryPoint array and a ScopeEntryTreeNode
 * tree under fRootNode.
 */
package com.portal.permission;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAccountType;
import com.portal.pcm.fields.FldGroups;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldParent;
import com.portal.pcm.fields.FldPoid;

import java.util.Vector;

public class AccessGroup extends MInfranetObject
{

	/**
	 * Poid fields start as NULL_POID and the entry array starts empty, so getScopeEntries returns
	 * a non-null array even before makeScopeEntries runs.
	 */
	AccessGroup(Poid poid)
	{
		super(poid);
		fBoundBillingGroupPoid = Poid.NULL_POID;
		fGroupName = null;
		fAssociatedBrandPoid = Poid.NULL_POID;
		fAssociatedAccountName = null;
		fRootNode = null;
		fScopeEntries = new ScopeEntryPoint[0];
	}

	void setAssociatedBrandPoid(Poid poid)
	{
		fAssociatedBrandPoid = poid;
	}

	/**
	 * Drops a trailing "[Self]" marker, so "North[Self]" is stored as "North", while "North" is
	 * kept as given.
	 */
	void setAssociatedAccountName(String s)
	{
		if(s.endsWith("[Self]"))
			fAssociatedAccountName = s.substring(0, s.lastIndexOf("[Self]"));
		else
			fAssociatedAccountName = s;
	}

	void setAccessGroupName(String s)
	{
		fGroupName = s;
	}

	/**
	 * Maps null to NULL_POID so the bound group is never null for the equals check in
	 * buildScopeEntries or for getBoundBillingGroupPoid callers.
	 */
	void setBoundBillingGroup(Poid poid)
	{
		if(poid == null)
			fBoundBillingGroupPoid = Poid.NULL_POID;
		else
			fBoundBillingGroupPoid = poid;
	}

	ScopeEntryTreeNode getRootScopeEntryTreeNode()
	{
		return fRootNode;
	}

	/**
	 * Must run after the setters, because the group's own entry reads the brand POID, account name
	 * and bound group. A failed subgroup call is rethrown with code 4 and leaves the previous
	 * entries and root in place.
	 */
	void makeScopeEntries(PortalContext portalcontext)
		throws CredentialException
	{
		FList flist1 = null;
		try
		{
			FList flist2 = new FList();
			flist2.setField(FldPoid.getInst(), getObjectPoid());
			flist1 = portalcontext.opcode(PortalOp.PERM_ACL_GET_SUBGROUPS, flist2);
		}
		catch(EBufException ebufexception)
		{
			System.out.println("Unexpected ebufException in makeScopeEntries() at PERM_ACL_GET_SUBGROUPS " + ebufexception);
			ebufexception.printStackTrace();
			throw new CredentialException(ebufexception, 4);
		}
		Vector vector = new Vector();
		ScopeEntryPoint scopeentrypoint = null;
		// A default group (id -1) on brand id 1 always gets its own entry; other default groups
		// get one only when the reply has no subgroups; a non-default group gets one only on brand
		// id 1. Example: a default group on brand id 1 with no FldGroups gives one entry named
		// account name plus selfSuffix, which is also the whole tree.
		if(getObjectPoid().getId() == -1L && getAssociatedBrandPoid().getId() == 1L)
		{
			String s = getAssociatedAccountName();
			if(!flist1.hasField(FldGroups.getInst()))
				s = s + CredentialHelper.getResourceBundle().getString("selfSuffix");
			scopeentrypoint = new ScopeEntryPoint(getObjectPoid(), s, getBoundBillingGroupPoid(), getAssociatedBrandPoid(), true);
		} else
		if(getObjectPoid().getId() == -1L)
		{
			if(!flist1.hasField(FldGroups.getInst()))
			{
				String s1 = getAssociatedAccountName();
				String s2 = s1 + CredentialHelper.getResourceBundle().getString("selfSuffix");
				scopeentrypoint = new ScopeEntryPoint(getObjectPoid(), s2, getBoundBillingGroupPoid(), getAssociatedBrandPoid(), true);
			}
		} else
		if(getAssociatedBrandPoid().getId() == 1L)
			scopeentrypoint = new ScopeEntryPoint(getObjectPoid(), getAssociatedAccountName(), getBoundBillingGroupPoid(), getAssociatedBrandPoid(), true);
		// Reset before the walk so that, with no own entry, the first subgroup entry found becomes
		// the root.
		fRootNode = null;
		if(scopeentrypoint != null)
		{
			vector.add(scopeentrypoint);
			fRootNode = new ScopeEntryTreeNode(scopeentrypoint);
		}
		Vector vector1 = buildScopeEntries(flist1, vector, fRootNode);
		fScopeEntries = new ScopeEntryPoint[vector1.size()];
		vector1.copyInto(fScopeEntries);
	}

	/**
	 * Recursively appends one entry per FldGroups element in depth-first order, links each under
	 * the given node, and returns the vector it received. Field read failures raise code 3.
	 */
	private Vector buildScopeEntries(FList flist, Vector vector, ScopeEntryTreeNode scopeentrytreenode)
		throws CredentialException
	{
		FList flist1 = null;
		SparseArray sparsearray = null;
		try
		{
			if(!flist.hasField(FldGroups.getInst()))
				return vector;
			sparsearray = (SparseArray)flist.getField(FldGroups.getInst());
		}
		catch(EBufException ebufexception)
		{
			System.out.println("Unexpected ebufException in buildScopeEntries() at getFields 1 " + ebufexception);
			ebufexception.printStackTrace();
			throw new CredentialException(ebufexception, 3);
		}
		int i = 1;
		do
		{
			if(i > sparsearray.size())
				break;
			flist1 = sparsearray.elementAt(i);
			ScopeEntryTreeNode scopeentrytreenode1 = null;
			try
			{
				Poid poid = (Poid)flist1.getField(FldPoid.getInst());
				Poid poid1 = (Poid)flist1.getField(FldParent.getInst());
				String s = (String)flist1.getField(FldName.getInst());
				Integer integer = (Integer)flist1.getField(FldAccountType.getInst());
				if(integer.intValue() == 1);
				// Arguments are this group's POID, the subgroup name, the subgroup POID and its
				// parent; the flag is set only for account type 2.
				ScopeEntryPoint scopeentrypoint = new ScopeEntryPoint(getObjectPoid(), s, poid, poid1, integer.intValue() == 2);
				if(poid.equals(fBoundBillingGroupPoid))
					scopeentrypoint.setAclAttached(true);
				vector.add(scopeentrypoint);
				scopeentrytreenode1 = new ScopeEntryTreeNode(scopeentrypoint);
				// With a null parent node the entry is linked into no tree: only the first such
				// entry becomes fRootNode, and later ones stay only in the vector.
				if(scopeentrytreenode != null)
					scopeentrytreenode.add(scopeentrytreenode1);
				if(fRootNode == null)
					fRootNode = scopeentrytreenode1;
			}
			catch(EBufException ebufexception1)
			{
				System.out.println("Unexpected ebufException in buildScopeEntries() at getFields " + ebufexception1);
				ebufexception1.printStackTrace();
				throw new CredentialException(ebufexception1, 3);
			}
			// Recurses into this element, whose own FldGroups array holds its children, with the
			// new node as their parent.
			buildScopeEntries(flist1, vector, scopeentrytreenode1);
			i++;
		} while(true);
		return vector;
	}

	public String getAccessGroupName()
	{
		return fGroupName;
	}

	public Poid getBoundBillingGroupPoid()
	{
		return fBoundBillingGroupPoid;
	}

	public Poid getAssociatedBrandPoid()
	{
		return fAssociatedBrandPoid;
	}

	public String getAssociatedAccountName()
	{
		return fAssociatedAccountName;
	}

	public boolean isDefaultAccessGroup()
	{
		return getObjectPoid().getId() == -1L;
	}

	public ScopeEntryPoint[] getScopeEntries()
	{
		return fScopeEntries;
	}

	public String toString()
	{
		return fGroupName;
	}

	private Poid fBoundBillingGroupPoid;
	private String fGroupName;
	private Poid fAssociatedBrandPoid;
	private String fAssociatedAccountName;
	/**
	 * Null before makeScopeEntries runs, or when the reply yields no entries.
	 */
	private ScopeEntryTreeNode fRootNode;
	private ScopeEntryPoint fScopeEntries[];
}
