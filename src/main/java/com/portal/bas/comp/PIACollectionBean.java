/*
 * Remote contract through which a client collection registers and removes child components and
 * reads back the model data gathered for them.
 */
package com.portal.bas.comp;

import com.portal.bas.PCollectingModelHandle;
import com.portal.bas.PControllerBean;

import java.rmi.Remote;
import java.rmi.RemoteException;

/*
 * Interface to hold the collection bean.
 */
public interface PIACollectionBean extends PControllerBean {

	public PCollectingModelHandle getCollectedData() throws RemoteException;
	public void addChild(Remote aChild) throws RemoteException;
	public void removeChild(Remote aChild) throws RemoteException;
}
