package com.portal.bas.comp;

import com.portal.bas.PCollectingModelHandle;
import com.portal.bas.PComponent;
import com.portal.bas.PComponentControllerImpl;
import com.portal.bas.PControllerBean;
import com.portal.bas.PControllerImpl;
import com.portal.bas.PIADataActionEvent;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.bas.PModelHandle;
import com.portal.bas.PRemoteComponent;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Panel-side controller that keeps the controllers of the panel's children and sends them data
 * collected from the panel's model.
 */
public class PIAPanelController extends PComponentControllerImpl
	implements PropertyChangeListener
{

	public PIAPanelController()
		throws RemoteException
	{
		super();
	}

	public void update(int updateReason, Object data)
		throws RemoteException
	{
		try {
			PInfranetConnectionImpl inCnxn = getConnection();
	
			PModelHandle mModelHandle = getModel();
	
			// No model
			if (mModelHandle == null) {
				// With no model, neither the children nor the view get an update.
				return;
			}
			// Get the instance from the Infranet Connection.
			inCnxn.getWholeObject(mModelHandle);
	
			// Wrap the model in a handle that only collects data
			PCollectingModelHandle aClientHandle = new PCollectingModelHandle(mModelHandle);
			// The whole object is loaded first, then wrapped so children read values from a handle
			// set to collect only.
			aClientHandle.setCollectOnly(true);
	
			// For reason 1 the light child controllers are skipped, but the view still receives
			// "updateLight".
			if (updateReason != 1) {
				// Update all light controllers too
				Iterator anIter = mChildren.iterator();
				while (anIter.hasNext()) {
					PControllerImpl aController = (PControllerImpl) anIter
							.next();
					if (aController.isLight()) {
						aController.update(updateReason, aClientHandle);
					}
				}
			}
			// Send the collecting handle to the view
			fireDataChangeEvent("updateLight", aClientHandle);
			if (DefaultLog.doLog(8)) {
				DefaultLog.log(this, 8,
						"Collected data=\n"
								+ aClientHandle.getEntrySet());
			}
		} catch (EBufException e) {
			throw new RemoteException(e.getMessage(), e);
		}

	}

	/**
	 * When the event is coming from a sub component, we will take
	 * the following actions
	 */
	public Object actionPerformed(ActionEvent e)
		throws RemoteException
	{
		// These commands match those PIAPanel sends from componentAdded and componentRemoved.
		// "add"/"remove" look up by remote component, and "add2"/"remove2" look up by controller
		// bean.
		if (e instanceof PIADataActionEvent) {
			Object aData = ((PIADataActionEvent) e).getData();
			PInfranetConnectionImpl inCnxn = getConnection();

			if (e.getActionCommand().equals("add")) {
				PRemoteComponent aComp = (PRemoteComponent) aData;
				if (aData instanceof PComponent) {
					mChildren.add(inCnxn.lookupController(aComp));
				}
			} else if (e.getActionCommand().equals("add2")) {
				if (aData instanceof PControllerBean) {
					PControllerBean aControllerBean = (PControllerBean) aData;

					mChildren.add(inCnxn.lookupController(aControllerBean));
				}
			} else if (e.getActionCommand().equals("remove")) {
				PRemoteComponent aComp = (PRemoteComponent) aData;
				if (aData instanceof PComponent) {
					mChildren.remove(inCnxn.lookupController(aComp));
				}
			} else if (e.getActionCommand().equals("remove2")) {
				if (aData instanceof PControllerBean) {
					PControllerBean aControllerBean = (PControllerBean) aData;

					mChildren.remove(inCnxn.lookupController(aControllerBean));
				}
			} else if (e.getActionCommand().equals("updateChild")) {
				PRemoteComponent aComp = (PRemoteComponent) aData;
				if (aData instanceof PComponent) {
					PControllerImpl aController = inCnxn.lookupController(aComp);
					if (aController != null) {
						// The child is refreshed with reason 0 and the plain model handle, not a
						// collecting handle.
						aController.update(0, getModel());
					}
				}
			}
		}
		return null;
	}

	/**
	 * We don't support this across the wire method invocation at the moment
	 */
	public Object getSelectionDataFor(String aDataName, int aMultiplicity)
		throws RemoteException
	{
		throw new RemoteException("error.badparam");
	}

	public Object getRemoteListenerHandle(String theHandleName)

			throws RemoteException {
		// Only "modelHandleProperty" yields a listener handle, and other names give null.
		if (theHandleName.equals("modelHandleProperty")) {
			return getConnection().postEventListener(this, this);
		}
		return null;
	}

	/**
	 * The property change event was fired by the model handle. The new
	 * handle is taken from the event and set as the model.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("modelHandle")) {
			try {
				// If setting the model fails, the failure is ignored and the previous model stays.
				setModel((PModelHandle) e.getNewValue());
			} catch (RemoteException ex) {
			}
		}
	}

	private LinkedList mChildren = new LinkedList();
}
