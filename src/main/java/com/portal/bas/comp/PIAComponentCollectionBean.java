/*
 * Server-side controller that loads the whole object behind its model and wraps it in a
 * collect-only PCollectingModelHandle. It hands that handle to each light child controller through
 * update, so the client can fetch the merged result with getCollectedData. Children are kept in an
 * ordered list of controllers resolved by the application controller's lookup.
 */
package com.portal.bas.comp;

import com.portal.bas.PCachedContext;
import com.portal.bas.PCollectingModelHandle;
import com.portal.bas.PComponent;
import com.portal.bas.PControllerBean;
import com.portal.bas.PControllerImpl;
import com.portal.bas.PInfranetAppController;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.bas.PModelHandle;
import com.portal.bas.PRemoteComponent;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;

/*
 * Server side bean that collects the model data for its child controllers.
 */
public class PIAComponentCollectionBean extends PControllerImpl implements PIACollectionBean
{

	public PIAComponentCollectionBean() throws RemoteException {
		super();
	}

	/**
	 * Null until update runs with a model, and reset to null when update finds none.
	 */
	public PCollectingModelHandle getCollectedData() throws RemoteException
	{
		return mCollectedData;
	}

	public void update(int anEvent, Object aTrigger) throws RemoteException
	{
		PModelHandle handle;
		PInfranetAppController app = null;
		PCachedContext ctxt = null;
		try {
			app = getAppController();
			ctxt = app.getConnection();
			handle = getModel();
			// Clearing the old handle keeps getCollectedData from returning data for a previous
			// model.
			if (handle == null)
			{
				mCollectedData = null;
				return;
			}
			ctxt.getWholeObject(handle);
			mCollectedData = new PCollectingModelHandle(handle);
			mCollectedData.setCollectOnly(true);

			Iterator iterator;
			PControllerImpl impl;
			// first update all my kids.
			if (anEvent != 1) {
				iterator = mChildren.iterator();
				while (iterator.hasNext()) {
					impl = (PControllerImpl) iterator.next();
					// Only light children are updated, in insertion order, and each gets the
					// shared handle as its trigger; an event code of 1 skips this loop entirely.
					if (impl.isLight())
						impl.update(anEvent, mCollectedData);
				}
			}
			if (DefaultLog.doLog(8))
			{
				DefaultLog.log(this, 8,
							   "Collected data=\n"+mCollectedData.getEntrySet());
			}

		}
		catch (EBufException e) {
			throw createClientException(e);
		}
		finally {
			// The connection is released in every outcome, but only once the app controller was
			// obtained.
			if (app != null)
				app.releaseConnection(ctxt);
		}
	}

	public void addChild(Remote aChild) throws RemoteException {

		// we have to lookup the controller for this child
		if (aChild instanceof PRemoteComponent)
		{
			PInfranetConnectionImpl impl = (PInfranetConnectionImpl)getAppController();
			// A PRemoteComponent that is not also a PComponent is ignored and never added.
			if (aChild instanceof PComponent) {
				mChildren.add(impl.lookupController(((PRemoteComponent)aChild)));
			}
		}
		else {
			PInfranetAppController app = getAppController();
			mChildren.add(app.lookupController((PControllerBean)aChild));
		}
	}

	/**
	 * This uses the same lookup as addChild, so the controller that was added is the one found and
	 * removed.
	 */
	public void removeChild(Remote aChild) throws RemoteException {
		// we have to lookup the controller for this child
		if (aChild instanceof PRemoteComponent)
		{
			PInfranetConnectionImpl impl = (PInfranetConnectionImpl)getAppController();
			if (aChild instanceof PComponent) {
				mChildren.remove(impl.lookupController(((PRemoteComponent)aChild)));
			}
		}
		else {
			PInfranetAppController app = getAppController();
			mChildren.remove(app.lookupController((PControllerBean)aChild));
		}
	}

	public Object getSelectionDataFor(String aFieldName, int anEvent) throws RemoteException {
		// The collection offers no selection data, so every call fails.
		throw new RemoteException("error.badparam");
	}

	// this is our collection data set
	private PCollectingModelHandle mCollectedData;
	private LinkedList mChildren = new LinkedList();
}
