/*
 * Shows search results in a spreadsheet whose controller is PIASearchResultsBeanImpl, and turns
 * progress reports into "accsearchstatus" property changes. A start report clears the view and
 * drops its model. The end report states the row count, and any other value pulls the current
 * region from the controller. The remote listener handle that lets the controller push result
 * batches is fetched once and cached until released.
 */
package com.portal.app.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.bas.comp.PIASpecSpreadSheet;
import com.portal.bas.comp.PIASpecSpreadSheetBean;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * PIASearchResultsPanel produces the GUI for viewing the results
 * from the search
 */
public class PIASearchResultsPanel
    extends PIASpecSpreadSheet
		implements PSearchInfoListener,
			PSearchConsumer
{
	/**
	 * When true, intermediate progress reports also update the status with the start message
	 * followed by the progress number.
	 */
	protected boolean mUpdateIncrementally;
	Object mRemoteListener;

	// for i.18n
	ResourceBundle bundle = PClientContext.getServices().getResources();	

	public PIASearchResultsPanel() {
		mUpdateIncrementally = true;
	}
	
	public void progressReport(PSearchResultsEvent event) {
		boolean end = false;
		if (event.getProgress() == PSearchResultsEvent.PROGRESS_END) {
			end = true;
		}
		
		if (event.getProgress() == PSearchResultsEvent.PROGRESS_START) { // initialize
			try {
				clear();
				// Failures while clearing are ignored so the start status is still sent.
				setModelHandle(null);
			} catch (Exception e) {}
			firePropertyChange("accsearchstatus",null, bundle.getString("searchpanel.startsearch"));
		} else if (end) { // at end
			firePropertyChange("accsearchstatus",null,MessageFormat.format(bundle.getString("searchpanel.endsearch"), new Integer(getRowCount())));
		} else { // in between
			try {
				viewDataChange(null);
			} catch (RemoteException re) {
				re.printStackTrace();
			}
			
			if (mUpdateIncrementally) {		
				firePropertyChange("accsearchstatus",null,
				   		bundle.getString("searchpanel.startsearch")+event.getProgress());
			}
		}
	}

	public void columnsFound(PSearchResultsEvent spse) {}

	public String[] columnsRequested() {
		try {
			return getIdxDisplayFieldDescription();
		} catch (RemoteException re) {
			PClientContext.getServices().logRemote("searchresults","error retrieving display field descriptions");
			return null;
		}
	}

	public Object getRemoteListener() {
		// A failed fetch leaves the cache null, so the next call tries again.
		if (mRemoteListener == null) {
			try {
				mRemoteListener = mImpl.getController().getRemoteListenerHandle("PSearchResultsListener");
			} catch (RemoteException re) {
				PClientContext.getServices().logRemote("searchresults","error retrieving remote listener");
			}
		}
		return mRemoteListener;
	}

	public void releaseRemoteListener() {
		try {
			mImpl.getController().releaseRemoteListener(mRemoteListener);
			// The cache is cleared only when the release succeeds.
			mRemoteListener = null;
		} catch (RemoteException re) {
			PClientContext.getServices().logRemote("searchresults","error releasing remote listener");
		}
	}
	public String getControllerClassName() throws RemoteException {
		return "com.portal.app.comp.PIASearchResultsBeanImpl";
	}
	
	/**
	 * Refreshes the displayed region from the controller.
	 * The event itself is not inspected and can be null.
	 * @param spe the data change event
	 * @see PViewDataChangeEvent
	 */
	public void viewDataChange(PViewDataChangeEvent spe) throws RemoteException {
		PIASpecSpreadSheetBean se = (PIASpecSpreadSheetBean)mImpl.getController();
		setField(se.getRegion());
	}
	public PIASpecSpreadSheet getSpreadSheet() {
		return null;
	}
}
