/*
 * Turns the model's array field into one display value per element and pushes the resulting Vector
 * to the view as a "list" data change, which PIAList.viewDataChange uses to refill its list model.
 * update chooses the builder by display spec: a compound spec is applied to each FList element
 * read through getField, and any other spec is appended to each element spec enumerated over the
 * connection. getSelectionDataFor resolves the whole array or a single element when the view
 * reports a selection.
 */
package com.portal.bas.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PCompoundFieldSpec;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldController;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Field controller that builds list data from the array field of its model
 * and sends it to the view as a "list" data change.
 */

public class PIAListController extends PFieldController {

	/**
	 * Creates the controller.
	 * 
	 * @exception java.rmi.RemoteException
	 */
	public PIAListController() throws RemoteException {
	}

	/**
	 * Rebuilds the list data from the model and fires it to the view.
	 * 
	 * @param reason The update reason
	 * @see PControllerBean
	 *  
	 */
	public synchronized void update(int reason, Object arg) throws RemoteException {
		try {

			// get field spec, display spec and model from super
			PDataFieldSpecification infoDesc = getFieldSpec();
			PFieldSpecification displaySpec = getDisplaySpec();

			// Nothing is fired when a spec or the model is missing, so the view keeps whatever
			// list it last received.
			if (displaySpec == null || infoDesc == null || getModel() == null) {
				return;
			}

			Vector ret = null;
			if (displaySpec instanceof PCompoundFieldSpec) {
				ret = getCompSpecArray(displaySpec);
			}
			else {
				ret = getSpecArray(displaySpec);
			}
			fireDataChangeEvent("list", ret);
		}
		catch (Exception e) {
			if (DefaultLog.doLog(2)) {
				DefaultLog.log(this, 2, e);
			}
			// Any failure, including a ClassCastException from a render spec that is not a data
			// spec, is logged at level 2 and rethrown as a RemoteException with an empty message,
			// and no event is fired.
			throw new RemoteException("", e);
		}
	}

	Vector getCompSpecArray(PFieldSpecification render) throws RemoteException {
		if (DefaultLog.doLog(8)) {
			DefaultLog.log(this, 8, "Formatting compound spec");
		}

		try {
			Vector ret = new Vector();
			PDataFieldSpecification fs = getFieldSpec();
			if (!fs.isArray()) {
				// Caught by the general handler below, so it surfaces as error.infranet carrying
				// this exception as cause.
				throw new RemoteException("error.badspec");
			}
			SparseArray arr = (SparseArray) getField(fs);
			Enumeration en = arr.getValueEnumerator();
			while (en.hasMoreElements()) {
				FList arrelem = (FList) en.nextElement();
				ret.addElement(getFieldWithRestriction(arrelem, render));
			}
			return ret;
		}
		catch (PBadFieldDescriptionException be) {
			if (DefaultLog.doLog(2)) {
				DefaultLog.log(this, 2, be);
			}
			throw new RemoteException("error.baddesc", be);
		}
		catch (EBufException eb) {
			throw new RemoteException("error.infranet");
		}
		catch (Exception e) {
			if (DefaultLog.doLog(2)) {
				DefaultLog.log(this, 2, e);
			}
			throw new RemoteException("error.infranet", e);
		}
	}

	Vector getSpecArray(PFieldSpecification render) throws RemoteException {
		try {
			Vector ret = new Vector();
			PInfranetConnectionImpl conn = getConnection();
			Enumeration en = getFieldSpec().getArrayEnumeration(conn, getModel());
			while (en.hasMoreElements()) {
				PDataFieldSpecification fs = (PDataFieldSpecification) en.nextElement();
				// Appending the render spec to the element spec makes the fetched value the
				// display field inside that element; the value for the i-th enumerated element
				// lands at position i of the result.
				fs.append((PDataFieldSpecification) render);
				ret.addElement(getFieldWithRestriction(fs));
			}
			return ret;
		}
		catch (PBadFieldDescriptionException be) {
			if (DefaultLog.doLog(2)) {
				DefaultLog.log(this, 2, be);
			}
			throw new RemoteException("error.baddesc", be);
		}
		catch (EBufException eb) {
			throw new RemoteException("error.infranet");
		}
	}

	public Object getSelectionDataFor(String model, int index) throws RemoteException {

		PInfranetConnectionImpl conn = getConnection();
		try {
			if (model.equals("list")) {
				return conn.getModelField((FList) conn.lookupModel(getModel()), getFieldSpec());
			}
			else if (model.equals("item")) {
				PDataFieldSpecification fs = (PDataFieldSpecification) getFieldSpec();
				// The index is the row PIAList.valueChanged passes for each selected row, and the
				// result is cast there to PModelHandle; any key other than "list" or "item" fails
				// with error.badparam.
				return conn.getModelField((FList) conn.lookupModel(getModel()), fs
					.getSpecForElement(index));
			}
			else {
				throw new RemoteException("error.badparam");
			}
		}
		catch (EBufException eb) {
			throw new RemoteException("error.infranet");
		}
	}

}
