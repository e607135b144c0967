/*
 * Keeps the rows of a search-results spreadsheet. results receives each batch of model handles,
 * looks up their FLists and appends them to a SparseArray model, creating an empty one on the
 * first batch, then reports the added rows through update. Setting a new model discards the old
 * model and its rows' handles, except the row last returned by getSelectionDataFor, held in
 * mSelection.
 */
package com.portal.app.comp;

import com.portal.app.util.TableUpdateRegion;
import com.portal.bas.PCachedContext;
import com.portal.bas.PModelHandle;
import com.portal.bas.comp.PIASpecSpreadSheetBeanImpl;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class PIASearchResultsBeanImpl
    extends PIASpecSpreadSheetBeanImpl
		implements PSearchResultsListener
{
	private PModelHandle mSelection;

	public PIASearchResultsBeanImpl () throws RemoteException {
		super();
	}

	/**
	 * mSelection is cleared only after discardModel has used it to spare the selected row.
	 */
	public void setModel(PModelHandle model) throws RemoteException {
		PModelHandle oldModel = getModel();
		super.setModel(model);
		// Discard resources governed by old model.
		if (oldModel != null) discardModel(oldModel);
		mSelection = null;
	} 
	
	public Object getSelectionDataFor(String property, int selectionIdx) throws RemoteException {
		mSelection = (PModelHandle) super.getSelectionDataFor(property, selectionIdx);
		return mSelection;
  	}

	public void results(PSearchResultsEvent event) {
		try {
			PModelHandle[] mhs = event.getSearchResults();

			// append the results to the currently shown results
			PModelHandle curDataMH = getModel();
			PCachedContext conn = getAppController().getConnection();

			if (curDataMH == null) {
				SparseArray sa = new SparseArray();
				curDataMH = conn.createModelFrom(sa);
				setModel(curDataMH);
			}

			SparseArray curData = (SparseArray) conn.lookupModel(curDataMH);

			int size = curData.getSize();

			// Example: with 20 rows shown and a batch of 10, the rows go to keys 20 to 29, and the
			// update region starts at 20 with length 10.
			for (int i=0;i<mhs.length;i++) {
				curData.add(i+size,(FList)conn.lookupModel(mhs[i]));
			}

			update(2,
									new TableUpdateRegion(TableUpdateRegion.ADDED,size,mhs.length,null));
		} catch (EBufException ex) { // lookup model
			if (DefaultLog.doLog(2)) DefaultLog.log(this,2,ex);
		} catch (RemoteException rex) { // call update
			if (DefaultLog.doLog(2)) DefaultLog.log(this,2,rex);
		}
	}

	public Object getRemoteListenerHandle(String type) throws RemoteException {
		// Only the PSearchResultsListener type gets a handle; any other type gets null.
		if (type.equals("PSearchResultsListener")) return getAppController().postEventListener(this,this);
		return null;
	}

	private void discardModel(PModelHandle model) throws RemoteException {
		PCachedContext connection = getAppController().getConnection();
		try {
			SparseArray curData = (SparseArray) connection.lookupModel(model);
			for (Enumeration rows = curData.elements() ; rows.hasMoreElements();) {
				FList nextFList = (FList) rows.nextElement();
				PModelHandle mh = connection.getOrCreateModelFrom(nextFList);
				if (!(mh.equals(mSelection)))
					connection.discardModel(mh);
			}
			connection.discardModel(model);
		} catch (NoSuchElementException nsee) {

		} catch (EBufException ex) {
			if (DefaultLog.doLog(2)) DefaultLog.log(this,2,ex);
			throw new RemoteException("error.infranet",ex);			
		}
	}
}
