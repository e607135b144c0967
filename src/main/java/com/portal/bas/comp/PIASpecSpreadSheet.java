/*
 * Spreadsheet component that keeps three per-column lists: model descriptions, display
 * descriptions and currency flags, each entry a CellVal keyed by column. Description changes are
 * mirrored to the remote controller from mImpl.getController(). Incoming data goes to that
 * controller first, and while secondary-currency mode is on it is converted there before the
 * superclass shows it. togglePrimaryToSecondary turns that mode on and records the currency pair
 * that setData reuses, while revertToPrimary turns it off. collectData writes cells back to the
 * event's model handle, naming each field from the sheet's model description, the column's
 * description and a per-row array offset.
 */
package com.portal.bas.comp;

import com.portal.app.util.CellVal;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PFieldComponentRenderer;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.common.PCurrencyFormatter;
import com.portal.ctrl.PTableCellEditor;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

/**
 * Spreadsheet table component whose columns are bound to elements of a
 * model spec, with optional per-column currency display.
 */

public class PIASpecSpreadSheet extends PIASpreadSheet
	implements PCollectDataListener {
	/**
	 * Set by togglePrimaryToSecondary when a primary currency is given and cleared by
	 * revertToPrimary; while true, setData converts incoming data with mPrimaryCur and
	 * mSecondaryCur.
	 */
	private boolean displayingSecondaryCurrency = false;
	private int mPrimaryCur;
	private int mSecondaryCur;
	/**
	 * At most one CellVal per column, because the setters update a matching entry in place; the
	 * list is in insertion order, not column order, and the array getters return it in that order.
	 */
	private ArrayList mFieldDesc;
	private ArrayList mFieldDisp;
	/**
	 * Entry values are Boolean objects.
	 */
	private ArrayList mCurrencyDPY;
	/**
	 * Default constructor. <P>
	 * Creates the empty per-column description and currency lists.<P>
	 *
	 */
	public PIASpecSpreadSheet()
	{
		mFieldDesc = new ArrayList();
		mFieldDisp = new ArrayList();
		mCurrencyDPY = new ArrayList();
		displayingSecondaryCurrency = false;
	}
	/* Description: Collect only changed cells and collect all cells.
	 * 						changed cells only (default= true)
	 */
	public void setCollectChangedCellsOnly(boolean toggle)
	{
		boolean oldValue = dirtyCellsOnly;
		dirtyCellsOnly = toggle;
		firePropertyChange("collectChangedCellsOnly", oldValue, toggle);
	}
	/* Description: Collect only changed cells and collect all cells.
	 * 						changed cells only (default= true)
	 */
	public boolean getCollectChangedCellsOnly() { return dirtyCellsOnly; }
	/* ----------------------- Model Description Section --------------------- */
	/**
	 * Indexed Model Field Description GETTER/SETTER.  Each entry gives the
	 * description of the model field bound to the column at that index.<P>
	 *
	 */
	public void setIdxModelFieldDescription(String[] fieldDesc)
		throws RemoteException {

		// Element i is bound to column i, and each element triggers its own remote call and
		// property event.
		for (int i = 0, len = fieldDesc.length; i < len; i++)
			setIdxModelFieldDescription(i, fieldDesc[i]);
	}
	public String getControllerClassName() throws RemoteException
	{
		return "com.portal.bas.comp.PIASpecSpreadSheetBeanImpl";
	}

	public void setIdxModelFieldDescription(int idx, String fieldDesc)
		throws RemoteException {
		CellVal field = null;
		// Linear search by column; field is reset on every mismatch so that a loop ending without
		// a match leaves it null.
		for (int i = 0, len = mFieldDesc.size(); i < len; i++) {
			field = (CellVal) mFieldDesc.get(i);
			if (field.column != idx) {
				field = null;
				continue;
			}
			break;
		}

		if (field == null) {
			// Row -1 is stored because the description applies to the whole column.
			field = new CellVal(-1, idx, fieldDesc);
			mFieldDesc.add(field);
		} else {
			field.value = fieldDesc;
		}

		((PIASpecSpreadSheetBean) mImpl.getController()).setColumnModelDescription(
			field);
		boundSupport.firePropertyChange("IdxModelFieldDescription", null, fieldDesc);
	}
	public String[] getIdxModelFieldDescription() throws RemoteException {
		// Entries come out in insertion order, so if columns were set out of order, position i
		// need not be column i.
		String[] fieldDesc = new String[mFieldDesc.size()];
		for (int i = 0, len = fieldDesc.length; i < len; i++) {
			fieldDesc[i] = (String) ((CellVal) mFieldDesc.get(i)).value;
		}
		return fieldDesc;
	}
	public String getIdxModelFieldDescription(int idx) throws RemoteException {
		CellVal field;
		// Lookups assume columns were filled from 0 upward: an index at or beyond the list size
		// returns null without searching.
		if (idx >= mFieldDesc.size())
			return null;
		for (int i = 0, len = mFieldDesc.size(); i < len; i++) {
			field = (CellVal) mFieldDesc.get(i);
			if (field.column == idx)
				return (String) field.value;
		}
		return null;
	}
	/**
	 * Indexed Display Field Description GETTER/SETTER.  Each entry gives the
	 * display field description of the column at that index.<P>
	 *
	 */
	public void setIdxDisplayFieldDescription(String[] fieldDesc)
		throws RemoteException {
		for (int i = 0, len = fieldDesc.length; i < len; i++)
			setIdxDisplayFieldDescription(i, fieldDesc[i]);
	}
	/**
	 * Same lookup-or-add scheme as the model description setter, on the display list, reported to
	 * the controller as a display description.
	 */
	public void setIdxDisplayFieldDescription(int idx, String fieldDesc)
		throws RemoteException {
		CellVal field = null;
		for (int i = 0, len = mFieldDisp.size(); i < len; i++) {
			field = (CellVal) mFieldDisp.get(i);
			if (field.column != idx) {
				field = null;
				continue;
			}
			break;
		}

		if (field == null) {
			field = new CellVal(-1, idx, fieldDesc);
			mFieldDisp.add(field);
		} else {
			field.value = fieldDesc;
		}
		((PIASpecSpreadSheetBean) mImpl.getController()).setColumnDisplayDescription(
			field);
		boundSupport.firePropertyChange("IdxDisplayFieldDescription", null, fieldDesc);
	}
	public String[] getIdxDisplayFieldDescription() throws RemoteException {
		String[] fieldDesc = new String[mFieldDisp.size()];
		for (int i = 0, len = fieldDesc.length; i < len; i++) {
			fieldDesc[i] = (String) ((CellVal) mFieldDisp.get(i)).value;
		}
		return fieldDesc;
	}
	public String getIdxDisplayFieldDescription(int idx) throws RemoteException {
		CellVal field;
		if (idx >= mFieldDisp.size())
			return null;
		for (int i = 0, len = mFieldDisp.size(); i < len; i++) {
			field = (CellVal) mFieldDisp.get(i);
			if (field.column == idx)
				return (String) field.value;
		}
		return null;
	}
	/* Description: Method to set a flag for each column according to whether or
	 * not it is a currency enable column->(boolean []) <P>
	 */
	public void setIdxCurrencyDisplay(boolean[] currencyDPY)
		throws RemoteException {
		// A true flag switches currency display on. A false flag leaves the component-wide
		// currency display as it was.
		for (int i = 0, len = currencyDPY.length; i < len; i++) {
			if (currencyDPY[i])
				setCurrencyDisplay(currencyDPY[i]);
			// The flag is recorded for every column, including false ones.
			setIdxCurrencyDisplay(i, currencyDPY[i]);
		}
	}
	public void setIdxCurrencyDisplay(int idx, boolean currencyDPY)
		throws RemoteException {
		CellVal field = null;
		for (int i = 0, len = mCurrencyDPY.size(); i < len; i++) {
			field = (CellVal) mCurrencyDPY.get(i);
			if (field.column != idx) {
				field = null;
				continue;
			}
			break;
		}

		if (field == null) {
			field = new CellVal(-1, idx, new Boolean(currencyDPY));
			mCurrencyDPY.add(field);
		} else {
			field.value = new Boolean(currencyDPY);

		}

		// Only a true flag sets the column's format to the currency MessageFormat pattern and
		// turns on currency display; false leaves any earlier format in place.
		if (currencyDPY) {
			setIdxDisplayFieldFormat(idx, "{0,number,currency}");
			setCurrencyDisplay(currencyDPY);
		}
	}
	public boolean[] getIdxCurrencyDisplay() throws RemoteException {
		// Flags come out in insertion order, like the description getters.
		boolean[] currencyDesc = new boolean[mCurrencyDPY.size()];
		for (int i = 0, len = currencyDesc.length; i < len; i++) {
			currencyDesc[i] = ((Boolean) ((CellVal) mCurrencyDPY.get(i)).value).
				booleanValue();
		}
		return currencyDesc;
	}
	public boolean getIdxCurrencyDisplay(int idx) throws RemoteException {
		CellVal field;
		if (idx >= mCurrencyDPY.size())
			return false;
		for (int i = 0, len = mCurrencyDPY.size(); i < len; i++) {
			field = (CellVal) mCurrencyDPY.get(i);
			if (field.column == idx)
				return ((Boolean) field.value).booleanValue();
		}
		return false;
	}

	/**
	 * The controller always receives the raw data first; if that remote call fails, the table is
	 * left unchanged.
	 */
	public void setData(Vector theData) {
		try {
			((PIASpecSpreadSheetBean) mImpl.getController()).setData(theData);
		} catch (RemoteException re) {
			return;
		}

		// In secondary mode the controller converts the data using the stored flags and currency
		// pair; a remote failure here is swallowed and the table keeps its previous contents.
		if (displayingSecondaryCurrency && theData != null) {
			try {
				super.setData(
					convertToVector(
						((PIASpecSpreadSheetBean) mImpl.getController()).toggleCurrency(
							mCurrencyDPY,
							mPrimaryCur,
							mSecondaryCur,
							theData)));
			} catch (RemoteException re) {}

		} else {
			super.setData(theData);
		}
	}
	public Object togglePrimaryToSecondary(int primaryCur, int secondaryCur)
		throws RemoteException {
		// A primary of -1 only reformats the currency columns; no data is converted and the mode
		// flag and stored currencies stay as they were.
		if (primaryCur != -1) {
			Object[][] newValue =
				((PIASpecSpreadSheetBean) mImpl.getController()).toggleCurrency(
					mCurrencyDPY,
					primaryCur,
					secondaryCur);
			setCurrencyFormat(secondaryCur);
			// A null result leaves the current table values shown, but the mode is still switched
			// on below.
			if (newValue != null)
				super.setData(convertToVector(newValue));
			displayingSecondaryCurrency = true;
			this.mPrimaryCur = primaryCur;
			this.mSecondaryCur = secondaryCur;
		} else {
			setCurrencyFormat(secondaryCur);
		}

		// Always returns null.
		return null;
	}
	public void revertToPrimary(int formatNum) throws RemoteException {
		// Cleared first so that any later setData call no longer converts data.
		displayingSecondaryCurrency = false;
		setCurrencyFormat(formatNum);
		super.setData(
			convertToVector(
				((PIASpecSpreadSheetBean) mImpl.getController()).revertToPrimary()));
	}
	/**
	 * Builds one formatter for formatNum, gives it to mImpl and to the editor and renderer of each
	 * column flagged as currency; does nothing if no flags were ever set.
	 */
	private void setCurrencyFormat(int formatNum) {
		int len = mCurrencyDPY.size();
		if (len == 0) {
			return;
		}
		PCurrencyFormatter dpyFormat = PCurrencyFormatter.getInstance(formatNum);
		mImpl.setCurrencyFormat(dpyFormat);
		CellVal field;
		for (int i = 0; i < len; i++) {
			field = (CellVal) mCurrencyDPY.get(i);
			boolean isCurrency = ((Boolean) field.value).booleanValue();
			if (isCurrency) {
				int idx = field.column;
				// Row -1 is passed because editors and renderers are looked up per column; the
				// editor gets the format only if it is a PTableCellEditor, whereas the renderer is
				// cast unconditionally.
				if (getCellEditor(-1, idx) instanceof PTableCellEditor)
					((PTableCellEditor) getCellEditor(-1, idx)).setCurrencyFormat(
						dpyFormat);
				( (PFieldComponentRenderer) getCellRenderer(-1, idx)).
					setCurrencyFormat(dpyFormat);
			}
		}
	}
	public void setUntypedData(boolean untyped) {
		// Stored locally before the remote call, so a remote failure, which is ignored, can leave
		// the local flag and the controller out of step.
		mDataIsUntyped = untyped;
		try {
			( (PIASpecSpreadSheetBean) mImpl.getController()).setUntypedData(untyped);
		} catch (RemoteException re) {}

	}
	public boolean isUntypedData() { return mDataIsUntyped; }
	/**
	 * Pulls the whole table from the controller and hands it to setField.
	 */
	public void viewDataChange(PViewDataChangeEvent e) throws RemoteException
	{
		PIASpecSpreadSheetBean bBean =
			(PIASpecSpreadSheetBean) mImpl.getController();
		Object[][] newData = bBean.getTable();
		setField(newData);
	}

	/**
	 * Writes the table values back to the model. Reason 2 rewrites every
	 * non-null cell; reason 5 writes only cells that differ from the
	 * default model (or whole rows containing a change, when not
	 * collecting changed cells only).<P>
	 *
	 */
	public void collectData(PCollectDataEvent event) {
		// Ends any active edit so the value being typed is in the table model before cells are
		// read.
		if (isEditing())
			editingStopped(new ChangeEvent(this));

		try {
			PModelHandle handle = event.getModel();
			Object value;
			String mfldDesc;
			int i, j, rows;
			if (event.getReason() == PCollectDataEvent.FOR_STORING) {
				rows = mTableModel.getRowCount();
				int cols = mTableModel.getColumnCount();
				// Without a model handle nothing is written.
				if (getModelHandle() == null)
					return;

				// Array range of the sheet's model description; getOffset turns each row number
				// into an element index of that array.
				int offs[] = mImpl.getController().getArrayRange(
						getModelHandle(),
						getModelFieldDescription());
				for (i = 0; i < rows; ++i)
					for (j = 0; j < cols; ++j) {
						value = getModel().getValueAt(i, j);
						if (value == null)
							continue;
						// Column model description is preferred and the display description is the
						// fallback; a column with neither is skipped. Example: sheet description
						// "spec", column "amt", offs {10, 20}, row 3 writes element 13 of
						// "spec.amt".
						mfldDesc = getIdxModelFieldDescription(j);
						if (mfldDesc == null)
							mfldDesc = getIdxDisplayFieldDescription(j);
						if (mfldDesc != null) {
							mfldDesc =
								mImpl.getElementOfSpec(
									getModelFieldDescription() + "." + mfldDesc,
									getOffset(offs, i));
							PClientContext.getServices().setModelField(
								handle,
								mfldDesc,
								value);
						}
					}
				return;
			} else if (event.getReason() == PCollectDataEvent.FOR_DIRTY) {
				// With input tracking on and no edits, nothing is written.
				if (this.isInputTracking() && !this.isDirty()) {
					return;
				}
				//If no change at all no need to invoke remotely.
				rows = mTableModel.getRowCount();
				int cols = mTableModel.getColumnCount();

				int defRows = mDefaultModel.getRowCount();
				int defCols = mDefaultModel.getColumnCount();
				Object testValue, testValue2;
				// current table may have been corrupted - return without doing anything
				if (rows != defRows || cols != defCols) {
					return;
				}

				// Unlike the storing branch, the range comes from the display description when one
				// is set, falling back to the model description.
				String allDesc = getDisplayFieldDescription();
				if (allDesc == null)
					allDesc = getModelFieldDescription();
				int offs[] =
					mImpl.getController().getArrayRange(getModelHandle(), allDesc);

				for (i = 0; i < rows; ++i)
					for (j = 0; j < cols; ++j) {
						testValue = getModel().getValueAt(i, j);
						testValue2 = mDefaultModel.getValueAt(i, j);
						// A cell counts as changed only if it is non-null in both tables and the
						// values differ.
						if (testValue == null || testValue2 == null
								|| testValue.equals(testValue2))
							continue;
						if (!dirtyCellsOnly) {
							// collect every cell of the changed row, then go to the next row
							for (int k = 0; k < cols; ++k) {
								Object cellValue = getModel().getValueAt(i, k);
								if (cellValue == null)
									continue;
								mfldDesc = getIdxModelFieldDescription(k);
								if (mfldDesc == null)
									mfldDesc = getIdxDisplayFieldDescription(k);
								if (mfldDesc != null) {
									mfldDesc =
										mImpl.getElementOfSpec(
											getModelFieldDescription() + "." + mfldDesc,
											getOffset(offs, i));
									PClientContext.getServices().setModelField(
										handle,
										mfldDesc,
										cellValue);
								}
							}
							// Leaves the column loop, so a row is written once even when several
							// of its cells changed.
							break;
						} else {
							// This path uses only the column model description, with no display
							// fallback, and writes just the changed cell.
							mfldDesc = getIdxModelFieldDescription(j);

							if (mfldDesc != null) {
								mfldDesc =
									mImpl.getElementOfSpec(
										getModelFieldDescription()
											+ "."
											+ mfldDesc,
										getOffset(offs, i));
								PClientContext.getServices().setModelField(
									handle,
									mfldDesc,
									testValue);
							}

						}
					}
				return;
			}

		} catch (RemoteException re) {
			// Any remote failure logs and marks this component invalid; fields already written to
			// the model stay written.
			PClientContext
				.getServices()
				.logRemote("PIASpecSpreadSheet", "error while collecting data");
			event.setInvalidComponent(this);
		}
	}

	/**
	 * Maps a row to an array element: two entries give start plus row ({10, 20}, row 3 gives 13);
	 * one entry gives the same element for every row; more entries give the row's own entry while
	 * the row is in range; otherwise, including an empty array, the row number itself.
	 */
	private int getOffset(int offs[], int idx) {
		int len = offs.length;
		if (len == 2) {
			return offs[0] + idx;
		} else if (len == 1) {
			return offs[0];
		} else if (len > 2 && len > idx) {
			return offs[idx];
		} else {
			return idx;
		}
	}
	/**
	 * Default true; changed through setCollectChangedCellsOnly and read only by the dirty branch
	 * of collectData.
	 */
	private boolean dirtyCellsOnly = true;
	// display modes
	private static final String DPY_DESCR = "displayDescr";
	private static final String DATA_FLD = "dataField";
}
