/*
 * Builds and caches, as a Vector, the display value of each element of the model's array field,
 * which a PIAList fetches through getListData after an update. update picks the builder by display
 * spec type: a compound spec is applied to each element of the array read through getField, and
 * any other spec to each element of the model itself when it is a SparseArray, otherwise of the
 * field. getSelectionDataFor reads back the whole array or one element when the view reports a
 * selection.
 */
package com.portal.bas.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PCachedContext;
import com.portal.bas.PCompoundFieldSpec;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldSpecification;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Bean that builds the list data for a PIAList from the array field of its
 * model.
 */

public class PIAListBeanImpl extends PIAFieldBean implements PIAListBean {

	/**
	 * Replaced by each successful update; null before the first one or when getSpecArray finds no
	 * array. PIAList.setField treats null as an empty list and copies elements, so clearing this
	 * vector later does not change a view already filled from it.
	 */
	Vector listData;

	/**
	 * Creates the bean.
	 * 
	 * @exception java.rmi.RemoteException
	 */
	public PIAListBeanImpl() throws RemoteException {
	}

	/**
	 * Returns the list data built by the last update.
	 * 
	 * @exception java.rmi.RemoteException
	 */
	public Vector getListData() throws RemoteException {
		return listData;
	}

	/**
	 * Updates the list data from the model.
	 * 
	 * @param reason The update reason
	 * @see PControllerBean
	 *  
	 */
	public synchronized void update(int reason, Object arg) throws RemoteException {
		// need to clear list explicitely since API provides an update w/o data
		if (listData != null && arg == null) {
			// Cleared in place rather than replaced, so the early return below leaves an empty
			// list instead of stale rows when a spec or the model is missing.
			listData.clear();
		}

		try {

			// get field spec, display spec and model from super
			PDataFieldSpecification infoDesc = getFieldSpec();
			PFieldSpecification displaySpec = getDisplaySpec();

			if (displaySpec == null || infoDesc == null || getModel() == null) {
				return;
			}

			if (displaySpec instanceof PCompoundFieldSpec) {
				listData = getCompSpecArray(displaySpec);
			}
			else {
				listData = getSpecArray(displaySpec);
			}
		}
		catch (Exception e) {
			if (DefaultLog.doLog(2)) {
				DefaultLog.log(this, 2, e);
			}
			// Every failure, including the RemoteExceptions raised by the builders, is logged at
			// level 2 and rethrown wrapped with an empty message, leaving listData as it was after
			// the clear above.
			throw new RemoteException("", e);
		}
	}

	public Object getSelectionDataFor(String dataKey, int subKey) throws RemoteException {

		PCachedContext conn = getAppController().getConnection();
		try {
			if (dataKey.equals("list")) {
				// The "list" key returns the whole array field of the looked-up model; "item"
				// returns the element at subKey, which PIAList.valueChanged passes as a selected
				// row index and casts to PModelHandle.
				return conn.getModelField((FList) conn.lookupModel(getModel()), getFieldSpec());
			}
			else if (dataKey.equals("item")) {
				PDataFieldSpecification fs = getFieldSpec();
				return conn.getModelField((FList) conn.lookupModel(getModel()), fs
					.getSpecForElement(subKey));
			}
			else {
				throw new RemoteException("error.badparam");
			}
		}
		catch (EBufException eb) {
			throw new RemoteException("error.infranet");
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
				throw new RemoteException("error.badspec");
			}

			SparseArray arr = (SparseArray) getField(fs);
			Enumeration en = arr.getValueEnumerator();
			// Each value must be an FList; elements are rendered in enumeration order, so row i of
			// the list matches the i-th value of the sparse array.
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
			// The error.badspec exception thrown above is also caught here and surfaces as
			// error.infranet with it as cause.
			throw new RemoteException("error.infranet", e);
		}
	}

	Vector getSpecArray(PFieldSpecification render) throws RemoteException {
		try {
			Vector ret = new Vector();
			PCachedContext conn = this.getAppController().getConnection();

			Object obj = conn.lookupModel(getModel());
			PDataFieldSpecification fs = getFieldSpec();
			if (!fs.isArray()) {
				throw new RemoteException("error.badspec");
			}

			SparseArray arr = null;
			// A model that is itself a SparseArray is used directly; otherwise the array is read
			// through the field spec.
			if (obj == null || !(obj instanceof SparseArray)) {
				getField(fs);
				arr = (SparseArray) getField(fs);
			}
			else {
				arr = (SparseArray) obj;
			}

			if (arr == null) {
				// A null return makes update store null in listData.
				return null;
			}
			// Here the display spec, not the render argument, is applied, so it must be a
			// PDataFieldSpecification.
			PDataFieldSpecification dfs = (PDataFieldSpecification) getDisplaySpec();

			Enumeration en = arr.getValueEnumerator();
			while (en.hasMoreElements()) {
				FList rec = (FList) en.nextElement();
				ret.addElement(getFieldWithRestriction(rec, dfs));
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
}
