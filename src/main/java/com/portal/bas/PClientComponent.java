package com.portal.bas;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Client component that offers tools and a resource name and can release its underlying objects.
 */
public interface PClientComponent extends PComponent {

	/**
	 * Get the list of tools available for this component.
	 */
	Vector getTools();

	/**
	 * Sets the resource name used to look up the resource bundle for this
	 * component.
	 * 
	 * @param aResourceName
	 */
	void setResourceName(String aResourceName);

	/**
	 * Counterpart of setResourceName.
	 */
	String getResourceName();

	/**
	 * Releases the underlying objects of this component.
	 */
	void unregister() throws RemoteException;
}
