/*
 * Wraps a PortalContext to read and change the caller's permission credentials: access groups,
 * their scope entries and trees, and the active scope entry. Lookups issue PERM_GET_CREDENTIALS
 * with a type-only POID for the current database and read the FldAcls array, one element per
 * access group carrying ACL and brand info. The constructor reads FldFlags once to fix
 * fBrandingEnabled. When branding is off, lookups return empty results or one synthetic root
 * entry, and setActiveScopeEntry does nothing. Server failures are logged and rethrown as
 * CredentialException with a code naming the failed step.
 */
package com.portal.permission;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAccountTag;
import com.portal.pcm.fields.FldAclInfo;
import com.portal.pcm.fields.FldAcls;
import com.portal.pcm.fields.FldBrandInfo;
import com.portal.pcm.fields.FldBrandObj;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldGroupObj;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldParent;
import com.portal.pcm.fields.FldPoid;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

public class CredentialHelper
{

	/**
	 * A failed call here is only logged and leaves branding enabled; only an explicit FldFlags
	 * value of 0 turns it off.
	 */
	public CredentialHelper(PortalContext portalcontext)
	{
		fContext = portalcontext;
		fBrandNameMap = null;
		fBrandingEnabled = true;
		FList flist = new FList();
		Poid poid = new Poid(fContext.getCurrentDB());
		flist.set(FldPoid.getInst(), poid);
		FList flist1 = null;
		try
		{
			flist1 = fContext.opcode(PortalOp.PERM_GET_CREDENTIALS, flist);
			if(flist1.hasField(FldFlags.getInst()) && flist1.get(FldFlags.getInst()).intValue() == 0)
				fBrandingEnabled = false;
		}
		catch(EBufException ebufexception)
		{
			System.out.println("Unexpected ebufException in CredentialHelper::CredentialHelper() at PERM_GET_CREDENTIALS " + ebufexception);
			ebufexception.printStackTrace();
		}
	}

	public boolean isBrandingEnabled()
	{
		return fBrandingEnabled;
	}

	/**
	 * Builds a fresh AccessGroup per FldAcls element in array order, each making its own
	 * PERM_ACL_GET_SUBGROUPS call through makeScopeEntries. Any read or subgroup failure aborts
	 * the whole lookup, so no partial array is returned.
	 */
	public AccessGroup[] lookupAccessGroups()
		throws CredentialException
	{
		if(!fBrandingEnabled)
			return new AccessGroup[0];
		FList flist = new FList();
		Poid poid = new Poid(fContext.getCurrentDB());
		flist.set(FldPoid.getInst(), poid);
		FList flist1 = null;
		try
		{
			flist1 = fContext.opcode(PortalOp.PERM_GET_CREDENTIALS, flist);
		}
		catch(EBufException ebufexception)
		{
			System.out.println("Unexpected ebufException in lookupAccessGroupsFromContext() at PERM_GET_CREDENTIALS " + ebufexception);
			ebufexception.printStackTrace();
			throw new CredentialException(ebufexception, 1);
		}
		SparseArray sparsearray1 = null;
		try
		{
			sparsearray1 = (SparseArray)flist1.getField(FldAcls.getInst());
		}
		catch(EBufException ebufexception)
		{
			System.out.println("UnExpected ebufException in lookupAccessGroupsFromContext() at out1.getField " + ebufexception);
			ebufexception.printStackTrace();
			throw new CredentialException(ebufexception, 3);
		}
		// Sized from the element count and filled at i - 1, because the sparse array indexes here
		// run from 1 to size.
		AccessGroup aaccessgroup[] = new AccessGroup[sparsearray1.size()];
		for(int i = 1; i <= sparsearray1.size(); i++)
		{
			FList flist2 = null;
			FList flist3 = null;
			try
			{
				flist2 = sparsearray1.elementAt(i);
				flist3 = (FList)flist2.getField(FldAclInfo.getInst());
				FList flist4 = (FList)flist2.getField(FldBrandInfo.getInst());
				AccessGroup accessgroup1 = new AccessGroup((Poid)flist3.getField(FldPoid.getInst()));
				accessgroup1.setAccessGroupName((String)flist3.getField(FldName.getInst()));
				accessgroup1.setAssociatedBrandPoid((Poid)flist4.getField(FldBrandObj.getInst()));
				accessgroup1.setAssociatedAccountName((String)flist4.getField(FldName.getInst()));
				accessgroup1.setBoundBillingGroup((Poid)flist4.getField(FldGroupObj.getInst()));
				accessgroup1.makeScopeEntries(fContext);
				aaccessgroup[i - 1] = accessgroup1;
			}
			catch(EBufException ebufexception1)
			{
				System.out.println("UnExpected, ebufException in lookupAccessGroupsFromContext() trying to read the AclData " + ebufexception1);
				ebufexception1.printStackTrace();
				throw new CredentialException(ebufexception1, 3);
			}
		}

		return aaccessgroup;
	}

	/**
	 * Merges the entries of all groups, drops duplicates by ScopeEntryPoint.equals through
	 * Vector.contains, and keeps first-seen order; the cost grows quadratically with the entry
	 * count.
	 */
	public ScopeEntryPoint[] lookupAvailableScopeEntryPoints()
		throws CredentialException
	{
		AccessGroup aaccessgroup[] = lookupAccessGroups();
		Vector vector = new Vector(30);
		if(aaccessgroup != null)
		{
			for(int i = 0; i < aaccessgroup.length; i++)
			{
				ScopeEntryPoint ascopeentrypoint[] = aaccessgroup[i].getScopeEntries();
				for(int j = 0; j < ascopeentrypoint.length; j++)
					if(!vector.contains(ascopeentrypoint[j]))
						vector.add(ascopeentrypoint[j]);

			}

		}
		ScopeEntryPoint ascopeentrypoint1[] = new ScopeEntryPoint[vector.size()];
		vector.copyInto(ascopeentrypoint1);
		return ascopeentrypoint1;
	}

	/**
	 * With branding off, returns one node for a synthetic entry built from Poid(1, -1,
	 * "/group/acl") and Poid(1, 1, "/account"), named by the rootName text.
	 */
	public ScopeEntryTreeNode getRootScopeEntryTreeNode()
		throws CredentialException
	{
		if(!fBrandingEnabled)
		{
			String s = getResourceBundle().getString("rootName");
			Poid poid = new Poid(1L, -1L, "/group/acl");
			Poid poid1 = new Poid(1L, 1L, "/account");
			ScopeEntryPoint scopeentrypoint = new ScopeEntryPoint(poid, s, Poid.NULL_POID, poid1, false);
			return new ScopeEntryTreeNode(scopeentrypoint);
		}
		AccessGroup aaccessgroup[] = lookupAccessGroups();
		Vector vector = new Vector(10);
		// Trees of non-default groups are inserted at the front, in reverse order, and
		// default-group trees are appended. Example: groups A (default), B and C yield the order
		// C, B, A for mergeTrees.
		for(int j = 0; j < aaccessgroup.length; j++)
		{
			if(aaccessgroup[j].getObjectPoid().getId() == -1L)
				vector.addElement(aaccessgroup[j].getRootScopeEntryTreeNode());
			else
				vector.add(0, aaccessgroup[j].getRootScopeEntryTreeNode());
		}


		return mergeTrees(vector);
	}

	/**
	 * Builds the map on first use and never refreshes it. It stores only entries that represent a
	 * brand, keyed by the id of their billing group parent, with a null parent stored under id 1.
	 * Lookup compares ids only, ignoring database and type, and returns null when nothing matches;
	 * with equal keys, the later entry wins.
	 */
	public ScopeEntryPoint lookupScopeEntryPointFromBrandPoid(Poid poid)
		throws CredentialException
	{
		if(fBrandNameMap == null)
		{
			fBrandNameMap = new TreeMap();
			ScopeEntryPoint ascopeentrypoint[] = lookupAvailableScopeEntryPoints();
			for(int i = 0; i < ascopeentrypoint.length; i++)
				if(ascopeentrypoint[i].representsBrand())
				{
					Poid poid1 = ascopeentrypoint[i].getBillingGroupParent();
					if(poid1.isNull())
						poid1 = new Poid(1L, 1L, "/account");
					fBrandNameMap.put(new Long(poid1.getId()), ascopeentrypoint[i]);
				}

		}
		return (ScopeEntryPoint)fBrandNameMap.get(new Long(poid.getId()));
	}

	/**
	 * Walks the tree in postorder and stops at the first node whose entry equals the given one. On
	 * a match, if either copy has an ACL attached, both are marked, so the flag survives in the
	 * tree that mergeTrees keeps.
	 */
	private boolean isScopeEntryPointInTree(ScopeEntryPoint scopeentrypoint, ScopeEntryTreeNode scopeentrytreenode)
	{
		if(scopeentrytreenode == null)
			return false;
		Enumeration enumeration = scopeentrytreenode.postorderEnumeration();
		ScopeEntryPoint scopeentrypoint1;
		do
		{
			if(!enumeration.hasMoreElements())
				break;
			ScopeEntryTreeNode scopeentrytreenode1 = (ScopeEntryTreeNode)enumeration.nextElement();
			scopeentrypoint1 = (ScopeEntryPoint)scopeentrytreenode1.getUserObject();
			if(scopeentrypoint1 == null || !scopeentrypoint1.equals(scopeentrypoint))
				continue;
			if(scopeentrypoint.getAclAttached() || scopeentrypoint1.getAclAttached())
			{
				scopeentrypoint1.setAclAttached(true);
				scopeentrypoint.setAclAttached(true);
			}
			return true;
		} while(true);
		return false;
	}

	/**
	 * Drops each tree whose root entry already appears in another tree, then returns the only tree
	 * left or hangs several under a new empty root. An empty vector yields a new empty root.
	 */
	private ScopeEntryTreeNode mergeTrees(Vector vector)
	{
		for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
		{
			ScopeEntryTreeNode scopeentrytreenode = (ScopeEntryTreeNode)enumeration.nextElement();
			// i advances only when nothing was removed, because removeElementAt shifts the next
			// tree into slot i.
			for(int i = 0; i < vector.size();)
			{
				ScopeEntryTreeNode scopeentrytreenode1 = (ScopeEntryTreeNode)vector.elementAt(i);
				if(scopeentrytreenode == scopeentrytreenode1)
				{
					i++;
					continue;
				}
				// A tree is dropped when its root entry occurs anywhere in the tree under
				// comparison, including that tree's root.
				if(isScopeEntryPointInTree((ScopeEntryPoint)scopeentrytreenode1.getUserObject(), scopeentrytreenode))
					vector.removeElementAt(i);
				else
					i++;
			}

		}

		ScopeEntryTreeNode scopeentrytreenode2 = null;
		if(vector.size() != 1)
		{
			scopeentrytreenode2 = new ScopeEntryTreeNode();
		} else
		{
			scopeentrytreenode2 = (ScopeEntryTreeNode)vector.elementAt(0);
			// Removed so the loop below does not add the chosen root under itself.
			vector.removeElementAt(0);
		}
		for(Enumeration enumeration1 = vector.elements(); enumeration1.hasMoreElements(); scopeentrytreenode2.add((ScopeEntryTreeNode)enumeration1.nextElement()));
		return scopeentrytreenode2;
	}

	/**
	 * Sends the entry's ACL POID, plus its billing group scope unless that is NULL_POID; a failure
	 * is rethrown with code 2.
	 */
	public void setActiveScopeEntry(ScopeEntryPoint scopeentrypoint)
		throws CredentialException
	{
		if(!fBrandingEnabled)
			return;
		FList flist = new FList();
		flist.set(FldPoid.getInst(), scopeentrypoint.getAclPoid());
		if(scopeentrypoint.getBillingGroupScope() != Poid.NULL_POID)
			flist.set(FldGroupObj.getInst(), scopeentrypoint.getBillingGroupScope());
		try
		{
			fContext.opcode(PortalOp.PERM_SET_CREDENTIALS, flist);
		}
		catch(EBufException ebufexception)
		{
			System.out.println("Unexpected, ebufException in setActiveScopeEntry() trying to call PERM_SET_CREDENTIALS:" + ebufexception);
			ebufexception.printStackTrace();
			throw new CredentialException(ebufexception, 2);
		}
	}

	/**
	 * Rebuilds the active entry from a fresh credential read of the active ACL POID, the optional
	 * active group and the brand. The name comes from the brand info of the first FldAcls element
	 * whose ACL POID matches, and stays null when none does.
	 */
	public ScopeEntryPoint getActiveScopeEntry()
		throws CredentialException
	{
		Poid poid = Poid.NULL_POID;
		String s = null;
		Poid poid1 = Poid.NULL_POID;
		Poid poid4;
		poid4 = Poid.NULL_POID;
		boolean flag1 = false;
		FList flist1 = new FList();
		Poid poid6 = new Poid(fContext.getCurrentDB());
		flist1.set(FldPoid.getInst(), poid6);
		FList flist = null;
		try
		{
			flist = fContext.opcode(PortalOp.PERM_GET_CREDENTIALS, flist1);
		}
		catch(EBufException ebufexception)
		{
			System.out.println("Unexpected ebufException in getActiveAccessGroup() at PERM_GET_CREDENTIALS " + ebufexception);
			ebufexception.printStackTrace();
			throw new CredentialException(ebufexception, 1);
		}
		Poid poid2;
		Poid poid3;
		try
		{
			poid2 = (Poid)flist.getField(FldPoid.getInst());
			if(flist.hasField(FldGroupObj.getInst()))
				poid1 = (Poid)flist.getField(FldGroupObj.getInst());
			poid3 = (Poid)flist.getField(FldBrandObj.getInst());
			poid4 = poid3;
		}
		catch(EBufException ebufexception1)
		{
			System.out.println("Unexpected ebufException in getActiveScopeEntry() during getFields 1 " + ebufexception1);
			ebufexception1.printStackTrace();
			throw new CredentialException(ebufexception1, 3);
		}
		// The brand POID is read before this check, so the synthetic entry can still carry it.
		if(!fBrandingEnabled)
		{
			String s1 = getResourceBundle().getString("rootName");
			return new ScopeEntryPoint(poid2, s1, Poid.NULL_POID, poid3, false);
		}
		SparseArray sparsearray = null;
		try
		{
			sparsearray = (SparseArray)flist.getField(FldAcls.getInst());
		}
		catch(EBufException ebufexception2)
		{
			System.out.println("UnExpected ebufException in getActiveScopeEntry() at getFields 2 " + ebufexception2);
			ebufexception2.printStackTrace();
			throw new CredentialException(ebufexception2, 3);
		}
		AccessGroup aaccessgroup[] = new AccessGroup[sparsearray.size()];
		for(int i = 1; i <= sparsearray.size(); i++)
			try
			{
				FList flist2 = sparsearray.elementAt(i);
				FList flist3 = (FList)flist2.getField(FldAclInfo.getInst());
				FList flist4 = (FList)flist2.getField(FldBrandInfo.getInst());
				if(((Poid)flist3.getField(FldPoid.getInst())).equals(poid2))
				{
					s = (String)flist4.getField(FldName.getInst());
					break;
				}
			}
			catch(EBufException ebufexception4)
			{
				System.out.println("UnExpected, ebufException in getActiveScopeEntry() trying to read the AclData " + ebufexception4);
				ebufexception4.printStackTrace();
				throw new CredentialException(ebufexception4, 3);
			}

		// With an active group, reads the group's parent. If the parent is the brand, the entry
		// takes the group's own name and the flag is set; otherwise, a non-null parent's account
		// tag becomes the name. Example: group G whose parent equals brand B gives (acl, name of
		// G, G, B, true).
		if(!poid1.isNull())
		{
			FList flist5 = new FList();
			flist5.set(FldPoid.getInst(), poid1);
			flist5.set(FldParent.getInst());
			try
			{
				FList flist6 = fContext.opcode(PortalOp.READ_FLDS, flist5);
				poid4 = (Poid)flist6.getField(FldParent.getInst());
				if(poid3.equals(poid4))
				{
					flag1 = true;
					FList flist7 = new FList();
					flist7.set(FldPoid.getInst(), poid1);
					flist7.set(FldName.getInst());
					flist6 = fContext.opcode(PortalOp.READ_FLDS, flist7);
					s = (String)flist6.getField(FldName.getInst());
				} else
				if(!poid4.isNull())
				{
					FList flist8 = new FList();
					flist8.set(FldPoid.getInst(), poid4);
					flist8.set(FldAccountTag.getInst());
					FList flist9 = fContext.opcode(PortalOp.READ_FLDS, flist8);
					s = (String)flist9.getField(FldAccountTag.getInst());
				}
			}
			catch(EBufException ebufexception3)
			{
				System.out.println("Unexpected ebufException in getActiveScopeEntry() at READ_FLDS " + ebufexception3);
				ebufexception3.printStackTrace();
				throw new CredentialException(ebufexception3, 5);
			}
		}
		// Without an active group, the group stays NULL_POID and the brand POID fills the fourth
		// argument.
		return new ScopeEntryPoint(poid2, s, poid1, poid4, flag1);
	}

	/**
	 * Looks up the com.portal.permission.Permission bundle for the JVM default locale on each
	 * call.
	 */
	static ResourceBundle getResourceBundle()
	{
		return ResourceBundle.getBundle("com.portal.permission.Permission", Locale.getDefault());
	}

	private PortalContext fContext;
	/**
	 * Lazy cache for lookupScopeEntryPointFromBrandPoid, null until its first call.
	 */
	private TreeMap fBrandNameMap;
	private boolean fBrandingEnabled;
}
