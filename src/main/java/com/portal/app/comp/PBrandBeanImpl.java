/*
 * Supplies branding data to the client. It asks the server for the user's credentials, reads a
 * flag saying whether branding is on, and builds a tree of scope entries converted to client-side
 * brand points. getBrands, getActiveBrand and isBrandingEnabled load lazily through the
 * initialised flag, and only once a connection exists. retrieveBrands reloads without checking
 * that flag. One CredentialHelper is created on demand and shared by lookup, activation and
 * loading. Most failures are logged or swallowed and show up as null or false results rather than
 * exceptions.
 */
package com.portal.app.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PCachedContext;
import com.portal.bas.PControllerImpl;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PModelHandle;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldPoid;
import com.portal.permission.CredentialHelper;
import com.portal.permission.ScopeEntryPoint;
import com.portal.permission.ScopeEntryTreeNode;

import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * <P>
 * Business controller providing Branding support
 */
public class PBrandBeanImpl extends PControllerImpl implements PBrandBean
{
	/**
	 * <P>
	 * Default Constructor
	 */
	public PBrandBeanImpl() throws RemoteException
	{
		initialised = false;
		brandingEnabled = false;
	}

	public TreeModel getBrands() throws RemoteException
	{
		// only call the server on first use
		if (!initialised && this.getAppController().getConnection() != null)
		{
			// Without a connection nothing loads and the flag stays false, so a later call
			// retries; until then the returned model is null.
			retrieveCredentials();
			initialised = true;
		}
		return brandTreeModel;
	}

	// reloads the brands from the server
	public void retrieveBrands() throws RemoteException
	{
		// Unlike the getters, this loads again even when data is already present, rebuilding the
		// branding flag and the tree.
		if (this.getAppController().getConnection() != null)
		{
			retrieveCredentials();
			initialised = true;
		}
	}

	public boolean isDummyRoot() throws RemoteException
	{
		// Starts as true and changes only when a load gets as far as the tree, so it reads true
		// before the first load.
		return dummyRoot;
	}

	public PScopeEntryPoint getActiveBrand() throws RemoteException
	{
		// only call the server on first use
		if (!initialised && this.getAppController().getConnection() != null)
		{
			retrieveCredentials();
			initialised = true;
		}
		// The active brand is read from the connection's scope on each call and is not cached
		// here.
		return getActiveScope();
	}

	public PScopeEntryPoint lookupBrandFromPoid(PModelHandle poid) throws RemoteException
	{
		PScopeEntryPoint brand = null;
		try
		{
			if (credentialHelper == null)
			{
				// The helper is bound to the connection current when it is created and is reused
				// by later calls.
				credentialHelper = new CredentialHelper(getAppController().getConnection());
			}
			PCachedContext ctx = getAppController().getConnection();
			ScopeEntryPoint scope =
				credentialHelper.lookupScopeEntryPointFromBrandPoid(ctx.lookupPoid(poid));
			if (scope != null)
			{
				brand = convertToPScopeEntryPoint(scope);
			}
		}
		catch (Exception ex)
		{
			DefaultLog.log("Error with  lookupBrandNameFromPoid:" + ex);
		}

		return brand;
	}

	public boolean setActiveBrand(PScopeEntryPoint newBrand) throws RemoteException
	{
		boolean ret = true;
		PScopeEntryPoint activeScope = getActiveScope();
		// Returns true when there is nothing to change: a null new brand, no active scope, or the
		// same brand. Only a failed switch returns false.
		if (newBrand != null
			&& activeScope != null
			&& !activeScope.equals(newBrand)
			&& !setCredentials(newBrand))
		{
			ret = false;
		}
		return ret;
	}

	public void update(int id, Object value) throws RemoteException
	{
	
	}

	public Object getModelField(PModelHandle handle, PFieldSpecification spec)
	{
		Object fv = null;
		try
		{
			// Field-read errors of all three kinds are swallowed, so the caller gets null instead
			// of an exception.
			fv = super.getField(handle, spec);
		}
		catch (PBadFieldDescriptionException bfde)
		{

		}
		catch (RemoteException re)
		{

		}
		catch (EBufException ebe)
		{

		}
		return fv;
	}

	/**
	 * No selection data is provided; always returns null.
	 */
	public Object getSelectionDataFor(String selectionName, int fieldType) throws RemoteException
	{
		return null;
	}

	public boolean isBrandingEnabled() throws RemoteException
	{
		// only call the server on first use
		if (!initialised && this.getAppController().getConnection() != null)
		{
			retrieveCredentials();
			initialised = true;
		}
		return brandingEnabled;
	}

	private boolean setCredentials(PScopeEntryPoint scopeEntry)
	{
		//####TODO find nice way to report success/error messages
		boolean ret = false;
		try
		{
			if (credentialHelper == null)
			{
				credentialHelper = new CredentialHelper(getAppController().getConnection());
			}
			// Any exception from the conversion or the helper is logged and reported to
			// setActiveBrand as false.
			credentialHelper.setActiveScopeEntry(convertToScopeEntryPoint(scopeEntry));
			ret = true;
		}
		catch (Exception ex)
		{
			DefaultLog.log("Error with set credentials:" + ex);
		}
		return ret;
	}

	private ScopeEntryPoint convertToScopeEntryPoint(PScopeEntryPoint scope)
	{
		ScopeEntryPoint scopeEntry = null;
		try
		{
			PCachedContext ctx = getAppController().getConnection();
			// If a Poid lookup fails, the method returns null; a RemoteException is dropped
			// without logging.
			scopeEntry =
				new ScopeEntryPoint(
					ctx.lookupPoid(scope.getAclPoid()),
					scope.getName(),
					ctx.lookupPoid(scope.getGroupPoid()),
					ctx.lookupPoid(scope.getAccountPoid()),
					scope.isBrandAccount());
		}
		catch (EBufException ebe)
		{
			DefaultLog.log("Error : " + ebe);
		}
		catch (RemoteException re)
		{
		}
		return scopeEntry;
	}

	private PScopeEntryPoint convertToPScopeEntryPoint(ScopeEntryPoint scope)
	{
		PScopeEntryPoint scopeEntry = null;
		try
		{
			PCachedContext ctx = getAppController().getConnection();
			scopeEntry =
				new PScopeEntryPoint(
					ctx.createModelFrom(scope.getBillingGroupParent()),
					ctx.createModelFrom(scope.getAclPoid()),
					ctx.createModelFrom(scope.getBillingGroupScope()),
					scope.getScopedEntryName(),
					scope.representsBrand());
		}
		catch (EBufException ebe)
		{
			DefaultLog.log("Error : " + ebe);
		}
		catch (RemoteException re)
		{
		}
		return scopeEntry;
	}

	private void retrieveCredentials()
	{
		FList inFlist = new FList();
		try
		{
			if (credentialHelper == null)
			{
				credentialHelper = new CredentialHelper(getAppController().getConnection());
			}

			PCachedContext ctx = getAppController().getConnection();
			// The input list carries only a Poid for the current database, and that is the whole
			// request sent with the credentials opcode.
			Poid poid = new Poid(ctx.getCurrentDB());
			inFlist.set(FldPoid.getInst(), poid);

			// reads the instance parameters holding the branding flag
			FList outFlist =
				ctx.opcode(
					PortalOp.PERM_GET_CREDENTIALS,
					256,
					inFlist);

			// let's see if branding is enabled
			if (outFlist.hasField(FldFlags.getInst()))
			{
				// let's see if the value is enabled
				if (outFlist.get(FldFlags.getInst()).intValue() == 0)
				{
					brandingEnabled = false;
				}
				else
				{
					brandingEnabled = true;
				}
			}
			else
			{
				// A missing flag field is treated as branding off, while any nonzero value turns
				// branding on.
				DefaultLog.log("Branding flag couldn't be found, Branding is disabled");
				brandingEnabled = false;
			}

			// The helper's root tree has account groups removed and passes through exaltParents
			// before conversion; whether its root is a placeholder is stored in dummyRoot.
			ScopeEntryTreeNode classTree =
				ScopeEntryTreeNode.exaltParents(
					ScopeEntryTreeNode.removeAccountGroups(
						credentialHelper.getRootScopeEntryTreeNode(),
						true));

			dummyRoot = classTree.isDummy();

			brandRootNode = convertTree(classTree);

			// A new model is built on each load, so views still holding an older model do not see
			// reloads.
			brandTreeModel = new DefaultTreeModel(brandRootNode);

		}
		catch (Exception ex)
		{
			// After a failure, the branding flag may already be updated while dummyRoot and the
			// tree keep earlier values. Callers still mark the data initialised, so the lazy
			// getters will not retry.
			DefaultLog.log("Error retrieving credentials" + ex);
			System.out.println("Error retrieving credentials: " + ex);
			ex.printStackTrace();
		}
	}

	private PScopeEntryPoint getActiveScope()
	{
		try
		{
			// Any exception, including a missing connection, yields null.
			ScopeEntryPoint scope = this.getAppController().getConnection().getScope();
			if (scope == null)
				return null;
			return convertToPScopeEntryPoint(scope);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	private DefaultMutableTreeNode convertTree(ScopeEntryTreeNode root)
	{
		DefaultMutableTreeNode treeRoot = null;

		PScopeEntryPoint pBrandChildren;
		// transform the elements
		ScopeEntryTreeNode aNode;
		// Every node, visited in preorder, has its user object replaced by the client-side form;
		// the same tree is then returned, not a copy.
		Enumeration e = root.preorderEnumeration();
		while (e.hasMoreElements())
		{
			aNode = (ScopeEntryTreeNode) e.nextElement();
			// A node whose conversion fails gets null as its user object.
			pBrandChildren = convertToPScopeEntryPoint(aNode.getScopeEntry());
			aNode.setUserObject(pBrandChildren);
		}

		treeRoot = root;

		return treeRoot;
	}

	/**
	 * Set by the callers of retrieveCredentials once it returns, even when loading failed.
	 */
	private boolean initialised = false;
	private boolean brandingEnabled = false;
	private boolean dummyRoot = true;
	private DefaultTreeModel brandTreeModel = null;
	private DefaultMutableTreeNode brandRootNode = null;
	private CredentialHelper credentialHelper;
	private int selectedIndex = 0;
};
