/*
 * Remote contract for reading the brand tree, finding a brand from an object handle, and reading
 * or changing the active brand; retrieveBrands reloads the data the other calls return.
 */
package com.portal.app.comp;

import com.portal.bas.PModelHandle;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.swing.tree.TreeModel;

/**
 * <P>
 * Business controller providing Branding support
 */
public interface PBrandBean extends Remote
{
	TreeModel getBrands() throws RemoteException;

	PScopeEntryPoint lookupBrandFromPoid(PModelHandle poid) throws RemoteException;

	boolean isDummyRoot() throws RemoteException;

	PScopeEntryPoint getActiveBrand() throws RemoteException;

	boolean setActiveBrand(PScopeEntryPoint newBrand) throws RemoteException;

	boolean isBrandingEnabled() throws RemoteException;

	// reloads the brands from the server
	void retrieveBrands() throws RemoteException;

}
