package com.portal.bas.comp;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote interface providing the list data shown by a PIAList.
 */

public interface PIAListBean extends Remote {

	/**
	 * Rows for the view, one per entry of the model's array field.
	 */
	public Vector getListData() throws RemoteException;

}
