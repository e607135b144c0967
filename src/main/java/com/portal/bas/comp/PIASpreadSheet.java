package com.portal.bas.comp;

import com.portal.app.util.CellVal;
import com.portal.app.util.TableUpdateRegion;
import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentAttributeImpl;
import com.portal.bas.PControllerBean;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldComponentRenderer;
import com.portal.bas.PFieldDelegate;
import com.portal.bas.PIASelectionListener;
import com.portal.bas.PIASelectionSupport;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.ctrl.PTableCellEditor;
import com.portal.pfc.ui.plaf.PortalTableHeaderUI;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *  This is the Interactive Analysis (IA) spreadsheet client-side component. It essentially
 *  builds upon the existing Swing JTable to add extra functionality required for
 *  IA.
 */
public class PIASpreadSheet extends JTable implements PAppFieldComponent, MouseListener, ActionListener, ListSelectionListener, PComponentAttribute, Serializable {
	protected boolean mDataIsUntyped = false;
	protected Vector dpyFldFmt;

	protected PropertyChangeSupport boundSupport;

	// Data model of the spreadsheet
	protected PSpreadSheetModel mTableModel;

	// Default table model to keep track of default value of all fields
	protected DefaultTableModel mDefaultModel;

	// Delegate to the PFieldBean controller of this
	protected transient PFieldDelegate mImpl;

	// PComponentAttributeImpl helper of this
	protected transient PComponentAttributeImpl mAttribImpl;

	protected transient PIASelectionSupport mSelSup;

	protected Vector mSpreadSheetListener;
	private MessageFormat mDateFormatter;
	private ActionListener mExportHandler;

	private MouseAdapter cellSelectionAdapter;
	private Color rowColor1;
	private Color rowColor2;

	private boolean defaultsCreated = false;
	private HeaderMouseListener mHeaderMouseListener;
	private transient ColumnMonitor mColumnMonitor;
	private int[] mSavedSelectedRows;
	boolean eatSelectionEvents;
	private String mColLayoutID;
	private String COL_NUM;
	private String COL_WIDTH;
	private String COL_INDEX;

	private Properties mColProps;
	private Icon ascendingSortIcon;
	private Icon descendingSortIcon;

	private int ascendingSortIconWidth;

	private int descendingSortIconWidth;
	/**
	 * Maps an Integer model index to its hidden TableColumn.
	 */
	private HashMap mHiddenColumns = new HashMap();

	/**
	 * Constructor for PSpreadSheet. Creates a default spreadsheet model.
	 * Instantiates the bound property support helper class.
	 */
	public PIASpreadSheet() {
		super();
		mSpreadSheetListener = new Vector();
		try {
			mImpl = new PFieldDelegate(this);
			mAttribImpl = new PComponentAttributeImpl(this);
			mImpl.register();
		}
		catch (RemoteException rex) {
			rex.printStackTrace();
		}

		try {
			addMouseListener(this);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			mTableModel = new PSpreadSheetModelImpl();
			setModel(mTableModel);
			sizeColumnsToFit(JTable.AUTO_RESIZE_LAST_COLUMN);

			rowColor1 = null;
			rowColor2 = null;

			boundSupport = new PropertyChangeSupport(this);
			eatSelectionEvents = false;

			// Replace the basic table UI with the spreadsheet UI
			if (getUI() instanceof BasicTableUI) {
				// Only the basic UI is replaced. Any other UI is kept.
				setUI(new PIASpreadSheetTableUI());
			} // end if

			// A lookup that yields the key itself is treated as not found, and the shared
			// "spreadsheet" resource is used instead.
			String bg1 = PClientContext.getServices().getResource(getResourceName(), "row.background1");
			if (bg1.equals("row.background1"))
				bg1 = PClientContext.getServices().getResource("spreadsheet", "row.background1");

			String bg2 = PClientContext.getServices().getResource(getResourceName(), "row.background2");
			if (bg2.equals("row.background2"))
				bg2 = PClientContext.getServices().getResource("spreadsheet", "row.background2");

			assignColors(bg1, bg2);

			// Created after assignColors so the default renderers get the resource row colours.
			createSSDefaultRenderers();

		} // end try
		catch (Exception e) {
			e.printStackTrace();
		} // end catch
	}// PSpreadSheet constructor

	public void addNotify() {
		super.addNotify();
		// Rebind the Enter and Space keys to this table's own action
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
		registerKeyboardAction(this, "Enter", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(this, "Space", KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// The layout is restored before the column monitor is attached. Otherwise every column
		// move during the restore would save a partial layout.
		initColumnLayout();
		if (mColumnMonitor == null) {
			mColumnMonitor = new ColumnMonitor();
		}
		ColumnMonitor columnListener = mColumnMonitor;
		getColumnModel().removeColumnModelListener(columnListener);
		getColumnModel().addColumnModelListener(columnListener);

	}

	/**
	 * This function is called to unregister from the backing
	 * Controller. The instance will not be useable once
	 * this method is called.
	 * @exception RemoteException if an RMI error occurs (mostly
	 * network related errors).
	 */
	public void unregister() throws RemoteException {
		mImpl.unregister();
	} // end unregister

	/**
	 *  This is the java bean property indicating the default model
	 *  association for this component.
	 *  @param mh The <i>PModelHandle</i> of the remote data model.
	 *  @exception RemoteException if an RMI error occurs
	 */
	public void setModelHandle(PModelHandle mh) throws RemoteException {
		// Setup this component's data flow
		try {
			// A veto skips setting the controller model, but the table is still reloaded from the
			// controller below.
			fireVetoableChange("modelHandle", null, mh);
			mImpl.getController().setModel(mh);
			firePropertyChange("modelHandle", null, mh);
		} // end try
		catch (PropertyVetoException pve) {
		} // end catch

		viewDataChange(null);
	} // end setModelHandle

	/**
	 * This property contains the model handle of this component.
	 * @return The modelhandle that is used in this
	 * component's data retrieval/storage. 
	 * @exception RemoteException if an RMI error occurs
	 */
	public PModelHandle getModelHandle() throws RemoteException {
		return (mImpl.getController().getModel());
	} // end getModelHandle

	/**
	* Returns the model handle of the item at the given index, as
	* provided by the controller.
	*
	* @param index The index of the item
	* @see PIASpreadSheetBean
	*/
	public PModelHandle getModelHandleAt(int index) throws RemoteException {
		return ((PModelHandle) mImpl.getController().getSelectionDataFor("item", index));
	} // end getModelHandleAt

	/**
	 * Sets the <i>UntypedData</i> property and passes it on to the controller.
	 * @param b The new value of the property.
	 */

	public void setUntypedData(boolean b) {
		mDataIsUntyped = b;
		// The local value is kept even if passing it to the controller fails.
		try {
			((PIASpreadSheetBean) mImpl.getController()).setUntypedData(b);
		} // end try
		catch (RemoteException re) {
			;
		} // end catch
	} // end setUntypedData

	/**
	 *  Returns the current value of the <i>UntypedData</i> property.
	 *  @see setUntypedData
	 *  @return <i>true</i> if the property is set to true, <i>false</i> otherwise.
	 */
	public boolean isUntypedData() {
		return (mDataIsUntyped);
	}// end isUntypedData

	/**
	 * This property indicates whether this client component is light.
	 * @return The value reported by the field delegate.
	 * @see PAppFieldComponent
	 */
	public boolean isLight() throws RemoteException {
		return (mImpl.isLight());
	} // end isLight

	/** This returns the name of the remote class which is managing this component's
	 * data.
	 * @return com.portal.bas.comp.PIASpreadSheetBeanImpl The name of the remote
	 * controller class
	 * @see com.portal.bas.comp.PIASpreadSheet
	 * @see com.portal.bas.comp.PIASpreadSheetBeanImpl
	 * @exception RemoteException if an RMI error occurs
	 */
	public String getControllerClassName() throws RemoteException {
		return ("com.portal.bas.comp.PIASpreadSheetBeanImpl");
	} // end getControllerClassName

	/**
	 * This returns the tool vector required to use this
	 * component.
	 * @return The tools vector of the field delegate
	 */
	public Vector getTools() {
		return (mImpl.getTools());
	} // end getTools

	/** Sets the resource name for this component
	 * @param rn The resource name for this component
	 */
	public void setResourceName(String rn) {
		mImpl.setResourceName(rn);
	} // end setResourceName

	/** Gets the resource name for this component
	 * @return The resource name for this component
	 */
	public String getResourceName() {
		return (mImpl.getResourceName());
	} // end getResourceName

	/** Gets the remote component to which this
	 * component connects when the Window containing this
	 * is "published".
	 * @return The remote component bean
	 * @see PWindow
	 */
	public Remote getRemoteComponent() {
		return (mImpl.getRemoteComponent());
	} // end getRemoteComponent

	/**
	 *  This is the Controller Bean Field description of the model. This is used to
	 *  determine the class type of the input or outputs of the model.
	 *
	 * @param fd The model string description.
	 */
	public void setModelFieldDescription(String fd) throws RemoteException {
		firePropertyChange("modelFieldDescription", null, fd);
		((PFieldBean) mImpl.getController()).setModelFieldDescription(fd);
	} // end setModelFieldDescription

	/**
	 * This method returns the description for the fields in the PModelHandle.
	 *
	 * @return The model field description held by the controller
	 * @exception RemoteException if a communication error occurs
	 * @see PModelFactory
	 */
	public String getModelFieldDescription() throws RemoteException {
		return (((PFieldBean) mImpl.getController()).getModelFieldDescription());
	}// end getModelFieldDescription

	/**
	 *  This bean property sets the description for the fields in the PModelHandle that this
	 *  is used to display.
	 */
	public void setDisplayFieldDescription(String dpyFld) throws RemoteException {
		firePropertyChange("displayFieldDescription", null, dpyFld);
		((PFieldBean) mImpl.getController()).setDisplayFieldDescription(dpyFld);
	} // end setDisplayFieldDescription

	/**
	 * This bean property returns the display field description for this
	 *
	 * @see PModelFactory
	 * @return  display field description.
	 */
	public String getDisplayFieldDescription() throws RemoteException {
		return (((PFieldBean) mImpl.getController()).getDisplayFieldDescription());
	} // end getDisplayFieldDescription

	/**
	 *  This is the string template for formatting the results of the query.
	 */

	public void setDisplayFieldFormat(String dpyFldFmt) throws RemoteException {
		mImpl.setDisplayFieldFormat(dpyFldFmt);
	} // end setDisplayFieldFormat

	/**
	 * This method returns the format specifier for decoding the data.
	 * @return The display format strings
	 */
	public String getDisplayFieldFormat() throws RemoteException {
		return (mImpl.getDisplayFieldFormat());
	} // end getDisplayFieldFormat

	/**
	 * This is a bean property that specifies the class of this component.
	 * The value is passed on to the controller.
	 * @param className The name of the java class to be used for
	 * this component.
	 */
	public void setAssociatedClass(String className) throws RemoteException {
		firePropertyChange("associatedClass", null, className);
		((PFieldBean) mImpl.getController()).setAssociatedClass(className);
	} // end setAssociatedClass

	/**
	 * @see setAssociatedClass
	 */
	public String getAssociatedClass() throws RemoteException {
		return (((PFieldBean) mImpl.getController()).getAssociatedClass());

	} // end getAssociatedClass

	public void setField(Object table) throws RemoteException {
		if (table instanceof Object[][]) {
			setData((Object[][]) table);
		} // end if
		else 
			if (table instanceof CellVal) {
				// Set only that value
				CellVal cellVal = (CellVal) table;
				mTableModel.setValueAt(cellVal.value, cellVal.row, cellVal.column);
			} // end if
			else 
				if (table instanceof TableUpdateRegion) {
					// This can be an insert/remove/update
					TableUpdateRegion cellVal = (TableUpdateRegion) table;

					int mNumRows = cellVal.mNumRows;
					int mNumCols = cellVal.mNumCols;

					// A count of -1 stands for the table's current row count. The same holds for
					// columns below.
					if (mNumRows == -1) {
						mNumRows = getRowCount();
					} // end if

					if (mNumCols == -1) {
						mNumCols = getColumnCount();
					} // end if

					PSpreadSheetModel dtsm = (PSpreadSheetModel) getModel();
					// Reason 0 appends, 1 inserts, 2 updates, 3 deletes. Any other value replaces
					// all data. On an empty table, append and insert load all of mData instead,
					// and mNumRows is not used.
					if (cellVal.mReason == 0) {
						// Append rows
						if (getRowCount() != 0) {
							for (int i = 0; i < mNumRows; i++) {
								dtsm.addRow(cellVal.mData[i]);
							} // end for
						} // end if
						else {
							setData(cellVal.mData);
						} // end else
					} // end if 
					else 
						if (cellVal.mReason == 1) {
							// Insert rows
							if (getRowCount() != 0) {
								for (int i = 0; i < mNumRows; i++) {
									// Inserting at mRow + i keeps the block in its given order.
									// For example, mRow 5 with 2 rows places them at 5 and 6.
									dtsm.insertRow(cellVal.mRow + i, cellVal.mData[i]);
								} // end for
							} // end if
							else {
								setData(cellVal.mData);
							} // end else
						} // end else if
						else 
							if (cellVal.mReason == 2) {
								// Update rows
								for (int i = 0; i < mNumRows; i++) {
									for (int j = 0; j < mNumCols; j++) {
										// Updates a block whose top-left cell is (mRow, mCol). The
										// block is mNumRows by mNumCols, and its values come from
										// the same offsets in mData.
										dtsm.setValueAt(cellVal.mData[i][j], cellVal.mRow + i, cellVal.mCol + j);
									} // end for j
								} // end for i
							} // end else if
							else 
								if (cellVal.mReason == 3) {
									// Delete rows
									for (int i = 0; i < mNumRows; i++) {
										// Rows are always removed at mRow, because each removal
										// shifts the following rows up. For example, mRow 2 with 3
										// rows removes the rows originally at 2, 3 and 4.
										dtsm.removeRow(cellVal.mRow);
									} // end for
								} // end else if
								else {
									setData(cellVal.mData);
								} // end else

					repaint();
				} // end else if
				else 
					if (table == null) {
						// For IA spreadsheets, this is setting default values
						if (getModelFieldDescription() != null) {
							// It makes sense for this object to have a Field description
							setData((Object[][]) table);
						} // end if
					} // end else if

	} // end setField

	/** 
	 * Returns the data currently accessible to the user.
	 * @see PSpreadSheetBean
	 * @see PSpreadSheetBeanImpl
	 * @return The data vector of the DefaultTableModel associated to this spreadsheet,
	 * or null if the model is not a DefaultTableModel.
	 */
	public Object getField() throws RemoteException {
		// Examine spreadsheet model
		TableModel sstm = getModel();
		// Returns the model's live data vector, not a copy.
		if (sstm instanceof DefaultTableModel) {
			return (((DefaultTableModel) sstm).getDataVector());
		} // end if
		return (null);

	} // end getField

	/**
	 *  This property is used to set the m_Help_ID property of the
	 *  embedded field.
	 *  @param hid The string containing the HelpID..
	 */
	public void setHelpID(String hid) {
		mImpl.setHelpID(hid);
	} // end setHelpID

	public String getHelpID() {
		return (mImpl.getHelpID());
	}//end getHelpID

	public void resetToDefault() {
		// Resets the data only when the component is dirty and defaults exist. The attribute state
		// is reset in either case.
		if (isDirty()) {
			// Reset to the default value contained in the default model
			if (mDefaultModel != null) {
				// Contains valid default values
				setData(mDefaultModel.getDataVector());
			} // end if
		} // end if

		mAttribImpl.resetToDefault();

	} // end resetToDefault

	/** Clears this component's contents */

	public void clear() {
		if (!(mTableModel instanceof PSpreadSheetModelImpl)) {
			// Removes rows from last to first so the indices not yet visited stay valid.
			for (int i = mTableModel.getRowCount() - 1; i >= 0; i--) {
				mTableModel.removeRow(i);
			} // end for
		} // end if
		else {
			((PSpreadSheetModelImpl) mTableModel).clear();
		} // end else
		mAttribImpl.clear();
	} // end clear

	/** This method determines whether the component's contents are required
	 *
	 * @see setRequired
	 */
	public boolean isRequired() {
		return (mAttribImpl.isRequired());
	} // end isRequired

	/** This method sets whether the contents are required.
	 *
	 * @param required <i>true</i> indicates that the component
	 * 		  must contain values <i>false</i> if the component's
	 * value is optional.
	 * @see isRequired
	 */

	public void setRequired(boolean required) {
		mAttribImpl.setRequired(required);
	} // end setRequired

	/** This is method used to set whether this component should be in error condition.
	 * @param flag <i>true</i> for an error condition
	 */

	public void setError(boolean flag) {
		mAttribImpl.setError(flag);
	} // end setError

	/** This is method used to query whether this component is in error condition.
	 * @return <i>true</i> if the component is in error condition
	 */
	public boolean isError() {
		return (mAttribImpl.isError());
	} // end isError

	/** This method turns input tracking on or off. When it is turned on,
	 * the current values are taken as the default values.
	 */
	public void setInputTracking(boolean flag) {
		// Defaults are captured only when tracking goes from off to on. Turning it on again while
		// it is already on keeps the old defaults.
		if (!isInputTracking() && flag) {
			setDefault();
		} // end if
		mAttribImpl.setInputTracking(flag);
	} // end setInputTracking

	/** This indicates whether input tracking is on.
	 *
	 * @see setInputTracking
	 */
	public boolean isInputTracking() {
		// Returns false while the object is still being built, when mAttribImpl is not yet
		// assigned.
		if (mAttribImpl != null) {
			return (mAttribImpl.isInputTracking());
		} // end if
		return (false);
	} // end isInputTracking

	/** Marks this component as clean (not dirty).
	 */
	public void setClean() {
		mAttribImpl.setClean();
	} // end setClean

	/** Indicates whether this component's values differ from the defaults.
	 * A running edit is stopped first.
	 * @return <i>true</i> if the component is dirty
	 */
	public boolean isDirty() {
		// Stops a running edit first. Otherwise the value being typed would not yet be in the
		// model and would not be counted.
		if (isEditing()) {
			// Calling editingStopped() so that if the defaultModel is
			// out of sync with the actual model, it will get fixed
			editingStopped(new ChangeEvent(this));
		} // end if
		return (mAttribImpl.isDirty());
	}// end isDirty

	/** Takes the current values as the default values.
	 */
	public void setDefault() {
		setupDefaultModel();
	} // end setDefault

	/**
	 * This bean property indicates whether this field is being used to display
	 * currency.
	 * @see PModelFactory
	 * @see PViewBean
	 */
	public boolean isCurrencyDisplay() {
		return (mAttribImpl.isCurrencyDisplay());
	} // end isCurrencyDisplay

	public void setCurrencyDisplay(boolean c) {
		mAttribImpl.setCurrencyDisplay(c);
	} // end setCurrencyDisplay

	/** Passes the toggle from the primary to a secondary set of values on to the controller.
	 * 
	 * @param fromIndex The first index passed to the controller.
	 * @param toIndex The second index passed to the controller.
	 * @return null always.
	 */
	public Object togglePrimaryToSecondary(int fromIndex, int toIndex) throws RemoteException {
		((PFieldBean) mImpl.getController()).togglePrimaryToSecondary(fromIndex, toIndex);
		return (null);
	}// end togglePrimaryToSecondary

	/** Does nothing for this component.
	 * @param index The index of the value to revert.
	 * @see PFieldBean
	 */
	public void revertToPrimary(int index) throws RemoteException {

	}//end revertToPrimary

	// SpreadSheet specific methods

	/**
	 * Listens to the table model's changed events and updates
	 * the dirty state of this component.
	 * @param e The Table Model event
	 * @see javax.swing.event.TableModelEvent 
	 */
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		// A row insert or delete across all columns always makes the component dirty, whatever the
		// defaults are.
		if ((e.getType() == TableModelEvent.INSERT) || (e.getType() == TableModelEvent.DELETE)) {
			if (e.getColumn() == TableModelEvent.ALL_COLUMNS) {
				mAttribImpl.setDirty();
			} // end if
		} // end if

		if (mDefaultModel != null) {
			// With different row counts the data cannot equal the defaults. With equal counts,
			// every cell is compared.
			if (mDefaultModel.getRowCount() != getModel().getRowCount()) {
				// Row count can't be the same
				// so it can't be default
				mAttribImpl.setDirty();
			} // end if
			else {
				// Still possible, but check for value 
				checkIfClean();
			} // end else
		} // end if

	} // end tableChanged   

	/**
	 * Sets the table model. With input tracking on, its values are
	 * taken as the default values.
	 */
	public void setModel(TableModel dataModel) {
		super.setModel(dataModel);

		if (isInputTracking()) {
			setupDefaultModel();
		} // end if

	} // end setModel

	/**
	 * Updates the dirty state of this spreadsheet after an edit
	 * @param e  The Change Event
	 * @see javax.swing.event.ChangeEvent 
	 */
	public void editingStopped(ChangeEvent e) {
		// Overriding editingStopped so as to catch changes done
		// directly by the user and not called via explicit
		// setValueAt 

		// This is done only if input tracking is on
		if (!isInputTracking()) {
			super.editingStopped(e);
			return;
		} // end if

		// Get the row and column number first
		int myRow = editingRow;
		int myColumn = editingColumn;

		// Rows at or past the default row count were added after the defaults were taken and have
		// no default to compare against. tableChanged has already marked the component dirty for
		// them.
		if (myRow >= mDefaultModel.getRowCount()) {
			//this row was just added
			super.editingStopped(e);
			return;
		} // end if

		// Get the value at the editing value
		Object oldValue = getValueAt(myRow, myColumn);

		// The value read above is the value from before this call commits the editor's value.
		// Reading it afterwards would always give the new value.
		super.editingStopped(e);

		// Get the value after the editing has stopped
		Object newValue = getValueAt(myRow, myColumn);

		// Check if nothing has been changed
		if (oldValue == newValue) {
			// Yep
			return;
		} // end if

		// Get associated value in the default model
		// and check whether temp value is same as
		// in the model. If, yes then value is reset
		// to the default value, otherwise it has been dirtied
		oldValue = mDefaultModel.getValueAt(myRow, convertColumnIndexToModel(myColumn));

		// Check for data type
		if (oldValue instanceof String) {
			// Regular String, so use toString method
			if ((oldValue == null) || (newValue == null)) {
				// instanceof excludes a null default. So this returns only when the new value is
				// null, and the dirty state is left as it was.
				return;
			} // end if
			else {
				// Going back to the default value only makes the component clean if every other
				// cell also matches.
				if (oldValue.equals(newValue)) {
					// No mod on this
					checkIfClean();
				} // end if
				else {
					// Dirty (mod on this at least)
					mAttribImpl.setDirty();
				} // end else
			} // end else
		} // end if
		else {
			// Object type, so Object compare
			if ((oldValue == null) ? (newValue != null) : !oldValue.equals(newValue)) {
				// Value has been dirtied
				mAttribImpl.setDirty();
			} // end if
			else {
				// Value is reset to default
				checkIfClean();
			} // end else
		} // end else

	} // end editingStopped

	/**
	 * Turns sorting by clicking the column headers on or off
	 * @param c            Pass <CODE>true</CODE> to allow sorting 
	 */
	public void setHeaderSortingSupported(boolean c) {
		if (c) {

			// add a PSorterModel to this table
			if ((mTableModel instanceof PSorterModel) == false) {
				setSorterModel(true);
			}

			if (mHeaderMouseListener == null) {
				// add mouse listener to enable sorting on column headers
				addHeaderMouseListener();
			}

		} else {

			if (mTableModel instanceof PSorterModel) {
				setSorterModel(false);
			}

			if (mHeaderMouseListener != null) {
				// remove mouse listener to enable sorting on column headers
				removeHeaderMouseListener();
			}

		}

	}

	/**
	 * Sort by column specified.
	 * The sort is descending if the final param is <CODE>false</CODE> 
	 * @param column      Column to sort
	 * @param ascending   <CODE>true</CODE> or <CODE>false</CODE>
	 */
	public void sortByColumn(int column, boolean ascending) {

		boolean notEmptyCol = true;
		if (column < 0) {
			notEmptyCol = false;
		}

		// A negative column means a deselected column. Without a sorter there is nothing to do.
		// With a sorter, the selection is still saved and restored, but no sort happens.
		if ((mTableModel instanceof PSorterModel) == false) {
			if (notEmptyCol == false) {
				// No sorting to do - (called with deselected column)
				return;
			}
			setSorterModel(true);
		}

		// The selection is saved as unsorted model rows and restored as sorted rows, so the same
		// data rows stay selected after the order changes.
		saveSelectedRows();

		if (notEmptyCol) {

			// map index of column to actual model
			int mappedColumn = convertColumnIndexToModel(column);
			// sort the data model
			((PSorterModel) mTableModel).sortByColumn(mappedColumn, ascending);

			// change look of column header
			setColumnHeaderSelected(column, ascending);

		}

		restoreSelectedRows();
	}

	/**
	 * Whether sorting through headers supported
	 * @return  <CODE>true</CODE> if yes
	 */
	public boolean isHeaderSortingSupported() {
		if (mHeaderMouseListener != null)
			return (true);
		else
			return (false);
	}

	/**
	 * Assume <CODE>vpt0</CODE> is at the bottom left of row 0. Then
	 * <CODE>getRowPosition(0)</CODE> should return <i>(vpt0.x, vpt0.y)</i>
	 * Returned coordinates are absolute coordinates (not relative to table)
	 * @param row   Row number
	 * @return <CODE>Point<CODE> for the given row
	 */
	public Point getRowPosition(int row) {
		return getRowPosition(row, 0);
	}

	/**
	 * Get position of the row/column cell
	 * Assume <CODE>vpt0</CODE> is at the bottom left of cell (0,0). Then
	 * <CODE>getRowPosition(0,0)</CODE> should return <i>(vpt0.x, vpt0.y)</i>
	 * Returned coordinates are absolute coordinates (not relative to table)
	 * @param row      Row number
	 * @param column   Column number
	 * @return <CODE>Point<CODE> for the given cell
	 */
	public Point getRowPosition(int row, int column) {
		// Gives screen coordinates of the cell's bottom-left corner, assuming a single row height.
		// The table must be showing on screen.
		Rectangle rect = getCellRect(row, column, false);
		Point loc = getLocationOnScreen();
		loc.x = loc.x + rect.x;
		loc.y = loc.y + rect.y + getRowHeight();

		return loc;
	}

	/**
	 * Sets multiple selected rows
	 * @param selectedRows      Row numbers to select
	 */
	public void setSelectedRows(int[] selectedRows) {
		if (selectedRows == null || selectedRows.length == 0)
			return;

		// The first row replaces the current selection and the rest are added to it. Under
		// SINGLE_SELECTION each add replaces the previous row, so only the last row stays
		// selected.
		setRowSelectionInterval(selectedRows[0], selectedRows[0]);
		int len = selectedRows.length;
		for (int i = 1; i < len; i++)
			addRowSelectionInterval(selectedRows[i], selectedRows[i]);
	}

	/**
	* Sets the first row background color.
	* @param c The color to be set
	*/
	public void setRowBackground(Color c) {
		rowColor1 = c;
	} // end setRowBackground
	/**
	* Returns the first row background color.
	* @return The first row background color
	*/
	public Color getRowBackground() {
		// Get the background color1
		return (rowColor1);
	} // end getRowBackground

	/**
	* Sets both row background colors.
	* @param c1 The first color to be set
	* @param c2 The second color to be set
	*/
	public void setRowBackground(Color c1, Color c2) {
		// Set the background color 1 and color 2
		rowColor1 = c1;
		rowColor2 = c2;
	} // end setRowBackground   

	/** 
	 * This method is used to specify the columns in the result set..
	 * @param identifiers   A non empty array of strings
	 * @see javax.swing.table.AbstractTableModel
	 */
	public void setColumnIdentifiers(String identifiers[]) {
		try {
			// When columns already exist, the TableColumn objects found by model index are reused,
			// so widths, renderers and editors survive. New columns are created only for indices
			// that have none.
			TableColumn origColumns[] = new TableColumn[identifiers.length];

			//-- if table already exists then first time through all of these column objects are new
			// otherwise columns are previous columns that are being removed
			if (getColumnCount() != 0) {

				// column removal capability added for new data model
				if (mTableModel instanceof PSpreadSheetModelImpl) {
					((PSpreadSheetModelImpl) mTableModel).setColumnIdentifiers(identifiers, false);
				} else {
					mTableModel.setColumnIdentifiers(identifiers);
				}

				//-- get existing column model and remove existing columns
				TableColumnModel columns = getColumnModel();
				TableColumn tCol = null;
				for (int i = 0, cnt = identifiers.length; i < cnt; i++) {
					try {
						tCol = getRealTableColumnAt(i);
					} catch (ArrayIndexOutOfBoundsException e) {
						tCol = null;
					}

					if (tCol == null) {
						// create new column and add to column model
						tCol = new TableColumn(i);
						tCol.setHeaderValue(identifiers[i]);
						origColumns[i] = tCol;
					} else {
						// remove column from column model and set column identifier
						columns.removeColumn(tCol);
						tCol.setHeaderValue(identifiers[i]);
						origColumns[i] = tCol;
					}
				}

				//-- add to table model
				for (int i = 0; i < origColumns.length; i++) {
					// Columns are added back in model-index order, which sets the view order to
					// match.
					addColumn(origColumns[i]);
					getColumnModel().removeColumnModelListener(this);
					getColumnModel().addColumnModelListener(this);
				}

			} else {
				//standard processing
				mTableModel.setColumnIdentifiers(identifiers);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setHeaderRenderers();
	}

	/**
	 * Returns an array of the identifiers for the columns in the table
	 * @return array of the identifiers for the columns in the table
	 */
	public String[] getColumnIdentifiers() {
		// Names come in model order and include hidden columns.
		DefaultTableModel dtm = (DefaultTableModel) mTableModel;
		int count = dtm.getColumnCount();
		String[] colIds = new String[count];
		for (int i = 0; i < count; i++) {
			colIds[i] = dtm.getColumnName(i);
		}
		return colIds;
	}

	/**
	 * This function is used to make a column editable or non-editable
	 * @param idx The column index
	 * @param b True indicates that this is editable and false
	 * otherwise.
	 */
	public void setColumnEditable(int idx, boolean b) {
		((PSpreadSheetModelImpl) mTableModel).setColumnEditable(idx, b);
	}// end setColumnEditable

	/**
	 * This sets the table cell editor at index
	 * @param col The index of the column for which editor
	 * has to be set
	 * @param editor The table cell editor to be set
	 */
	public void setDefaultEditor(int col, TableCellEditor editor) {
		// The editor goes to the column with this model index. If that column is hidden, nothing
		// is set.
		checkCreateTableColumn(col);
		TableColumn tc = getRealTableColumnAt(col);
		if (tc != null)
			tc.setCellEditor(editor);
	} // end setDefaultEditor

	/**
	 * @see setDefaultEditor
	 */
	public void setDefaultRenderer(int col, TableCellRenderer renderer) {
		checkCreateTableColumn(col);
		TableColumn tc = getRealTableColumnAt(col);
		if (tc != null)
			tc.setCellRenderer(renderer);
	} // end setDefaultRenderer

	/**
	 * Sets the data for the table model
	 * @param data A vector of vectors containing the data of each row
	 */

	public void setData(Vector data) {
		// The selection is cleared first because the old row indices may not exist in the new
		// data.
		clearSelection();
		mTableModel.setData(data);

		// With tracking on, newly loaded data becomes the new default, so it counts as clean.
		if (isInputTracking()) {
			setupDefaultModel();
		} // end if

	} // end setData

	/**
	 * Sets the data for the table model
	 * @param data An array of objects containing the data of each row
	 */
	public void setData(Object data[][]) {
		setData(PSpreadSheetModelImpl.toVector(data));
	} //end setData

	/**
	 * Set a column in the table with a vector of values.
	 * @param col The index of column to which the values have to be set
	 * @param colData Vector of values for the given column
	 */
	public void setColumnData(int col, Vector colData) {
		// Columns at or past the model's column count are ignored.
		if (col >= mTableModel.getColumnCount())
			return;
		mTableModel.replaceColumn(col, colData);
	}

	/**
	 * Removes a column from the table.
	 * @param col The index of column to be removed
	 */
	public void removeColumn(int col) {
		mTableModel.removeColumn(col, getColumnModel());
	}

	public void resetSortColumn(int col) {
		TableColumn column = getColumnModel().getColumn(col);
		TableCellRenderer r = column.getHeaderRenderer();
		if (r != null)
			((InternalHeaderRenderer) r).setSortingColumn(false);
	}

	public void hideColumn(int col) {
		TableColumnModel cols = getColumnModel();
		int viewColNum = convertColumnIndexToView(col);
		if (viewColNum > -1) {
			// The hidden TableColumn is stored under its model index. showColumn then brings back
			// the same object with its width, renderer and editor.
			mHiddenColumns.put(new Integer(col), cols.getColumn(viewColNum));
			// Clears any sort indicator on the column before it leaves the view. The argument is a
			// view index.
			resetSortColumn(viewColNum);
			cols.removeColumn(cols.getColumn(viewColNum));
		}
	}

	public void showColumn(int col) {
		TableColumnModel cols = getColumnModel();
		int viewColNum = convertColumnIndexToView(col);
		// Acts only when the column is not currently in the view and was stored by hideColumn.
		if (viewColNum < 0) {
			TableColumn column = (TableColumn) mHiddenColumns.get(new Integer(col));
			if (column != null) {
				// A shown column is appended as the last view column, not put back at its old
				// position.
				cols.addColumn(column);
				mHiddenColumns.remove(new Integer(col));
			}
		}
	}

	/**
	 * Removes a row from the table model.
	 * @param row The index of the row to be removed
	 */
	public void removeRow(int row) {
		// Stops editing a row before removing it, so the editor does not write into a row that is
		// gone. The active editor must be a DefaultCellEditor.
		if (isEditing() && getEditingRow() == row) {
			DefaultCellEditor dce = (DefaultCellEditor) getCellEditor();
			dce.stopCellEditing();
		}
		DefaultTableModel dtm = (DefaultTableModel) mTableModel;
		dtm.removeRow(row);
	}

	/**
	 * Adds a row to the table model.
	 * @param rowData Vector data of the new row to be added
	 */
	public void addRow(Vector rowData) {
		mTableModel.addRow(rowData);
	}

	/**
	 * Inserts a new row in the table model.
	 * @param row Row index where the new row to be inserted
	 * @param rowData The data vector of new row to be added
	 */
	public void insertRow(int row, Vector rowData) {
		mTableModel.insertRow(row, rowData);
	}

	/**
	 * Retrieves the format of all the columns
	 *
	 * @return An array of data formats, or null if none are defined
	 * @see setIdxDisplayFieldFormat
	 * @see getIdxDisplayFieldFormat
	 */
	public String[] getIdxDisplayFieldFormat() {
		// The returned array is in the order the entries were stored, not ordered by column index.
		if (dpyFldFmt == null) {
			// Nothing to do here - return if no field formats defined.
			return (null);
		} // end if
		// Fill up array
		if (dpyFldFmt.size() == 0) {
			// Nothing here.
			return (null);
		} // end if

		// Array of display fields is not empty
		// It means that some format fields are present. Build array
		String fmt[] = new String[dpyFldFmt.size()];
		for (int i = 0; i < fmt.length; i++) {
			// Format for a column
			fmt[i] = (String) ((CellVal) dpyFldFmt.elementAt(i)).value;
		} // end for
		return (fmt);
	} // end getIdxDisplayFieldFormat

	/**
	 * Retrieves the format of the specific column
	 *
	 * @param idx The column index
	 * @return The format of the column or null
	 * @see setIdxDisplayFieldFormat
	 * @see getIdxDisplayFieldFormat
	 */
	public String getIdxDisplayFieldFormat(int idx) {
		// Returns null when no formats are stored, before searching.
		if (dpyFldFmt == null) {
			// Nothing to do here - return if no field formats defined.
			return (null);
		} // end if

		// Search for the element which matches the column
		// index specified
		for (int i = 0, cnt = dpyFldFmt.size(); i < cnt; i++) {
			CellVal cv = (CellVal) dpyFldFmt.elementAt(i);
			if (cv.column == idx) {
				return ((String) cv.value);
			} // end if
		} // end for i

		// Did not find entry
		return (null);
	} // end getIdxDisplayFieldFormat

	/**
	 * Set the formats of a group of columns
	 * @param fld An array of display formats for each column
	 * @exception IllegalArgumentException The format specified
	 * is invalid.
	 * @exception RemoteException When there is a communication
	 * error
	 * @see setIdxDisplayFieldFormat
	 * @see getIdxDisplayFieldFormat
	 */
	public void setIdxDisplayFieldFormat(String[] fld) throws IllegalArgumentException, RemoteException {
		// Entry i of the array becomes the format of model column i. An invalid entry throws, and
		// the columns before it keep their new formats.
		for (int i = 0, cnt = fld.length; i < cnt; i++) {
			// Set each column
			setIdxDisplayFieldFormat(i, fld[i]);
		} // end for
	} // end setIdxDisplayFieldFormat

	/**
	 * Sets the format for a specific column. This sets the cell renderer
	 * of the column and, if none is set yet, a matching cell editor.
	 * @param idx The column index
	 * @param fld The display format for the column at idx
	 * @exception IllegalArgumentException When the format specified
	 * is invalid
	 * @exception RemoteException When there is a communication
	 * error.
	 * @see setIdxDisplayFieldFormat
	 * @see getIdxDisplayFieldFormat
	 */
	public void setIdxDisplayFieldFormat(int idx, String fld) throws IllegalArgumentException, RemoteException {
		// Makes sure a column with this model index exists before a renderer or editor is attached
		// to it.
		checkCreateTableColumn(idx);
		if (dpyFldFmt == null) {
			// Instantiation
			dpyFldFmt = new Vector();
		} // end if

		// Determine whether an entry for the index exists

		int i = 0;
		int cnt = dpyFldFmt.size();
		boolean createNew = true;
		CellVal cv = null;
		for (; i < cnt; i++) {
			cv = (CellVal) dpyFldFmt.elementAt(i);
			if ((cv.column == idx)) {
				// Entry exists
				createNew = false;
				break;
			} // end if
		} // end for i

		if (createNew) {
			// Entry has to be added.
			cv = new CellVal(-1, idx, fld);
		} // end if
		else {
			// Existing entry has to be updated
			cv.value = fld;
		} // end else

		String newFld = fld;
		// With no renderer yet, a new one is created with the current row colours. Otherwise the
		// existing renderer is expected to be a PFieldComponentRenderer, and only its format is
		// replaced.
		if (!rendererSpecifiedForColumn(idx)) {
			// Set the default renderer for the column
			PFieldComponentRenderer sdr = new PFieldComponentRenderer(newFld);
			setDefaultRenderer(idx, sdr);
			sdr.setRowBackground(rowColor1, rowColor2);
		} else {
			// The column renderer has been set, set the format properly
			TableColumn tc = getRealTableColumnAt(idx);
			PFieldComponentRenderer sdr = (PFieldComponentRenderer) tc.getCellRenderer();
			sdr.setDisplayFormat(newFld);
		}

		// Add it to the vector containing format strings.
		// addElement has built in synchronized
		if (createNew) {
			dpyFldFmt.addElement(cv);
		} // end if

		// An editor already set on the column is kept. An editor is guessed from the format only
		// when none is set.
		if (editorSpecifiedForColumn(idx)) {
			return;
		} // end if

		// A default editor has not been set for this
		// column, so guess one from the format.

		if (newFld.startsWith("{") && newFld.endsWith("}")) {
			// Use the message format method of parsing
			String parseStr = newFld.substring(1, newFld.length() - 1);
			// The part inside the braces is split on commas and each token is trimmed. For
			// example, "{0,number,currency}" gives the tokens "0", "number" and "currency", so the
			// editor type is 3. "{0,date}" gives 5, "{0,number}" gives 2, "{0,choice,...}" gives
			// 4, and "{0}" leaves -1, so no editor is set.
			StringTokenizer tok = new StringTokenizer(parseStr, ",");

			// From here on cnt holds the editor type
			cnt = -1;

			// The first token matches none of the keywords, so it is passed over. The loop stops
			// at the first "date", "number" or "choice" token.
			while (tok.hasMoreTokens()) {
				String type = tok.nextToken();
				type = type.trim();
				if ("date".equals(type)) {
					// This is a date
					cnt = 5;
					break;
				} // end if
				else if ("number".equals(type)) {
					// This is a number
					if (tok.hasMoreTokens()) {
						// There is a number formatter
						type = tok.nextToken();
						type = type.trim();
						if ("currency".equals(type)) {
							// This is a currency
							cnt = 3;
						} // end if
						else if ("percent".equals(type)) {
							// This is a percentage
							cnt = -1;
						} // end else if
						else if ("integer".equals(type)) {
							// This is an integer
							cnt = 1;
						} // end else if
					} // end if
					else {
						// Default case
						cnt = 2;
					} // end else

					break;
				} // end else if
				else if ("choice".equals(type)) {
					// Enumerated values
					cnt = 4;
					break;
				} // end else if
			} // end while

			// Type -1 means no specialised editor. When a type is found, the model's column class
			// is also changed to match the editor, so the two agree.
			if (cnt != -1) {
				// Set a predefined, optimized editor for the column
				PTableCellEditor sce1 = new PTableCellEditor(cnt);
				setDefaultEditor(idx, sce1);

				// For "choice", the token after "choice" is read as the ChoiceFormat pattern.
				// Because the tokenizer splits on commas, that pattern ends at the next comma.
				if (cnt == 4) {
					// This is a enumerated editor
					ChoiceFormat cf = new ChoiceFormat(tok.nextToken());
					double dims[] = cf.getLimits();
					Object values[] = cf.getFormats();
					Hashtable map = new Hashtable();
					// Each limit is cut down to an int and becomes a key. For example,
					// "0#No|1#Yes" maps 0 to "No" and 1 to "Yes". Limits that share the same
					// integer part overwrite one another.
					for (int i1 = 0, len = dims.length; i1 < len; i1++) {
						map.put(new Integer((int) dims[i1]), values[i1]);
					} // end for

					sce1.setEnumValues(map);
				} // end if
				//end of choice
				//update column type
				mTableModel.setColumnClass(idx, PTableCellEditor.getClassType(cnt));
			} // end if
			return;
		} // end if
		else {
			// The format must be wrapped in braces, such as "{0,number}". Anything else throws
			// here, but by this point the renderer has already been set and the entry stored.
			throw new IllegalArgumentException();
		} // end else

	} // end setIdxDisplayFieldFormat

	/**
	 * This method handles a view data change notification by reloading
	 * the whole table from the controller.
	 * @param cvt The data change event; not used.
	 */
	public void viewDataChange(PViewDataChangeEvent cvt) throws RemoteException {
		// Get a data notification.
		setField(((PIASpreadSheetBean) mImpl.getController()).getTable());
	} // end viewDataChange

	/**
	 * Fires the model handles of the selected rows to the registered
	 * selection listeners.
	 * @param e A selection event.
	 * @see javax.swing.event.ListSelectionEvent
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		super.valueChanged(e);

		// Set only while restoreSelectedRows reselects rows, so programmatic reselection fires no
		// selection or click events.
		if (eatSelectionEvents) {
			return;
		} // end if

		if (getRowCount() == 0) {
			return;
		}

		// Events that are still adjusting are skipped, so listeners get one notification when a
		// drag selection ends.
		if ((mSelSup != null) && (!e.getValueIsAdjusting())) {
			// Fire off selection models changes for any interested people
			try {
				int[] selRow = getSelectedRows();

				// Selected view rows are turned into unsorted rows before the controller is asked
				// for handles. Otherwise a handle would belong to a different row of data.
				if (mTableModel instanceof PSorterModel) {
					//Convert the sorted row indexes to non-sorted row indexes, otherwise
					//the model handle may associate the wrong data
					((PSorterModel) mTableModel).convertToNonSortedRows(selRow);
				}

				PModelHandle mh[] = new PModelHandle[selRow.length];

				PControllerBean pcb = mImpl.getController();
				// Get each remote modelhandle
				for (int i = 0; i < selRow.length; i++) {
					// Walk through each row and get a modelhandle
					mh[i] = (PModelHandle) pcb.getSelectionDataFor("item", selRow[i]);
				} // end for

				// Fire this off to the registered listeners
				mSelSup.fireSelectionChanged(this, mh);

			} // end try 
				catch (RemoteException re) {
			} // end catch

		} // end if

	} // end valueChanged

	/**
	 * @see javax.swing.table.DefaultTableModel
	 */
	public void setValueAt(Object aValue, int row, int column) {
		// Does not mark the component dirty. Any dirty state comes from tableChanged.
		setValueAt(aValue, row, column, false);
	}

	/**
	 * Sets the value at row, column. If <CODE>dirty</CODE> is <CODE>true</CODE>,
	 * will set component's status to dirty.
	 * @see javax.swing.table.DefaultTableModel
	 * @param aValue       The value to set
	 * @param row          Row number
	 * @param column       Column number 
	 * @param dirty        <CODE>true</CODE> to set the component to dirty
	 */
	public void setValueAt(Object aValue, int row, int column, boolean dirty) {
		// Keeps the same data rows selected if setting the value re-sorts or refreshes the table.
		saveSelectedRows();
		super.setValueAt(aValue, row, column);
		restoreSelectedRows();

		if (dirty) {
			mAttribImpl.setDirty();
		}
	}

	/**
	 * Returns the model row index for a sorted row, or the row itself
	 * if the table is not sorted.
	 * @see PSorterModel
	 */
	public int getModelIndex(int sortedRow) {
		if (mTableModel instanceof PSorterModel)
			return (((PSorterModel) mTableModel).getModelIndex(sortedRow));

		return (sortedRow);
	} // end getModelIndex

	/** This is used to add a spread sheet listener
	* 
	* @param e The spread sheet event listener
	* @see PSpreadSheetListener
	* @see PSpreadSheetEvent
	*/
	public void addSpreadSheetListener(PSpreadSheetListener e) {
		// Synchronized add
		mSpreadSheetListener.addElement(e);
	} // end addSpreadSheetListener

	/** This is used to remove a spread sheet listener
	* @param l The listener
	*/
	public void removeSpreadSheetListener(PSpreadSheetListener l) {
		// Synchronized remove
		mSpreadSheetListener.removeElement(l);
	} // end removeSpreadSheetListener

	/**
	 * This is used to add a selection listener.
	 * @param lsl The selection listener to be added.
	 * 
	 */
	public void addIASelectionListener(PIASelectionListener lsl) {
		if (mSelSup == null) {
			mSelSup = new PIASelectionSupport();
		} // end if
		mSelSup.addIASelectionListener(lsl);
	} // end addIASelectionListener

	/**
	* This is used to remove a selection listener.
	* @param lsl The selection listener
	*/
	public void removeIASelectionListener(PIASelectionListener lsl) {
		if (mSelSup == null) {
			return;
		} // end if
		mSelSup.removeIASelectionListener(lsl);
	} // end removeIASelectionListener

	/**
	 * This method is used internally to get a handle on the table model.
	 * @see PSpreadSheetModel
	 */
	DefaultTableModel getTableModel() {
		return ((DefaultTableModel) mTableModel);
	}//end getTableModel

	/** Converts the object back to a vector.
	 * @param data The Object[][] data
	 * @return A vector of the data
	 */
	protected Vector convertToVector(Object[][] data) {
		return (PSpreadSheetModelImpl.toVector(data));
	} //end convertToVector 

	/**
	 * Creates the default renderers for Object, Number and Date
	 * columns.
	 */
	protected void createSSDefaultRenderers() {

		try {
			PFieldComponentRenderer oRend = new PFieldComponentRenderer("{0}");
			setDefaultRenderer(Class.forName("java.lang.Object"), oRend);
			oRend.setRowBackground(rowColor1, rowColor2);

			PFieldComponentRenderer nRend = new PFieldComponentRenderer("{0,number}");
			setDefaultRenderer(Class.forName("java.lang.Number"), nRend);
			nRend.setRowBackground(rowColor1, rowColor2);

			PFieldComponentRenderer dRend = new PFieldComponentRenderer("{0,date}");
			setDefaultRenderer(Class.forName("java.util.Date"), dRend);
			dRend.setRowBackground(rowColor1, rowColor2);

		} // end try clause
		catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		} // end catch

	} // end createSSDefaultRenderers

	/**
	 * @see PTableCellEditor
	 */
	protected PTableCellEditor editorFromType(Class t) {
		int editorType = PTableCellEditor.getEditorType(t);
		return (new PTableCellEditor(editorType));
	} // end editorFromType

	/**
	 * Setup the default model from the present set of values
	 */

	protected void setupDefaultModel() {
		// Check if the current table model is vector type
		TableModel dtm = getModel();
		// A model that is not a DefaultTableModel is copied one cell at a time through the view.
		// In that case column names are not copied.
		if (!(dtm instanceof DefaultTableModel)) {
			//Copy everything from the current table model

			mDefaultModel = new DefaultTableModel(getRowCount(), getColumnCount());
			int len = getRowCount();
			int cLen;
			for (int i = 0; i < len; i++) {
				// Get columns for each row
				cLen = getColumnCount();
				for (int j = 0; j < cLen; j++) {
					// Copy value for each column
					mDefaultModel.setValueAt(getValueAt(i, j), i, j);
				} // end for j
			} // end for i
		} // end if
		else {
			// Simply make the copy
			Vector vec = ((DefaultTableModel) dtm).getDataVector();
			// With no data vector, mDefaultModel keeps whatever value it had before.
			if (vec != null) {
				Vector tmp = new Vector();

				// Have to make a copy of each row vector so that later
				// updates of the table do not change the defaults
				for (int i = 0, cnt = vec.size(); i < cnt; i++) {
					// Each row vector is cloned so that later cell replacements in the table do
					// not change the defaults. The clone is shallow, so the cell objects
					// themselves are shared.
					tmp.addElement(((Vector) vec.elementAt(i)).clone());
				} // end for

				// Make a copy of column names
				Vector colNames = new Vector();
				for (int i = 0, cnt = ((DefaultTableModel) dtm).getColumnCount(); i < cnt; i++) {
					colNames.addElement(((DefaultTableModel) dtm).getColumnName(i));
				} // end for i

				// Create the table model
				mDefaultModel = new DefaultTableModel(tmp, colNames);
			} // end if
		} // end else

		// Set as not dirty
		if (mAttribImpl != null) {
			// During construction, JTable's own constructor calls setModel before mAttribImpl
			// exists. This check, together with the null check in isInputTracking, keeps that
			// early call from failing.
			setClean();
		} // end if

	} // end setupDefaultModel

	/*
	 * returns the TableColumn for the given model index, or null
	 */
	private TableColumn getRealTableColumnAt(int modelIndex) {
		// Searches by model index, not view position, so it still works after columns are moved.
		// It returns null for a hidden column.
		Enumeration columns = getColumnModel().getColumns();
		TableColumn tc = null;
		while (columns.hasMoreElements()) {
			tc = (TableColumn) columns.nextElement();
			if (tc.getModelIndex() == modelIndex) {
				break;
			}
			tc = null;
		}
		return (tc);
	}

	/**
	 * Adds a table column for the given model index when the column
	 * model has none for it.
	 */
	private void checkCreateTableColumn(int colID) {
		try {
			TableColumnModel tcm = getColumnModel();
			// An empty column model gets a column for this index. A non-empty one is searched for
			// a column with this model index.
			if (tcm.getColumnCount() == 0) {
				addColumn(new TableColumn(colID));
			} else {
				// Look for a column with this model index
				TableColumn tc = null;
				Enumeration en = getColumnModel().getColumns();
				while (en.hasMoreElements()) {
					tc = (TableColumn) en.nextElement();
					if (tc.getModelIndex() == colID) {
						break;
					} // end if
					tc = null;
				} // end while

				if (tc == null) {
					// Well then we have to add the column
					addColumn(new TableColumn(colID));
				} // end if
			} // end else

		} // end try
		catch (ArrayIndexOutOfBoundsException e) {
			addColumn(new TableColumn(colID));
		} // end catch 
	} // end checkCreateTableColumn

	private boolean editorSpecifiedForColumn(int colId) {
		TableColumn tc = getRealTableColumnAt(colId);
		if (tc != null) {
			return (tc.getCellEditor() != null);
		} // end if
		return (false);
	} // end editorSpecifiedForColumn  

	private boolean rendererSpecifiedForColumn(int colId) {
		// Fewer view columns than colId means there is no renderer for it, and no search is made.
		if (getColumnModel().getColumnCount() <= colId) {
			return (false);
		} // end if

		TableColumn tc = getRealTableColumnAt(colId);
		if (tc != null) {
			return (tc.getCellRenderer() != null);
		} // end if
		return (false);
	} // end rendererSpecifiedForColumn

	/**
	* Goes thru the value of the table and if it's exactly the same as the
	* default model then set it to be "not dirty".
	*/
	private void checkIfClean() {
		// Clean is set only when every cell equals its default. A mismatch, or any exception such
		// as from a null cell, leaves the dirty state unchanged.
		if (getRowCount() != mDefaultModel.getRowCount()) {
			// Rows should be the same here - return if they are not
			return;
		} // end if

		try {
			// Matching rows
			int r, c;
			for (r = 0, c = getRowCount(); r < c; r++) {
				for (int cols = 0, colCnt = getColumnCount(); cols < colCnt; cols++) {
					if (!(getValueAt(r, cols).equals(mDefaultModel.getValueAt(r, convertColumnIndexToModel(cols))))) {
						// Value has changed..
						return;
					} // end if
				} // end for 
			} // end for r
		} // end try
		catch (Exception e) {
			// Error - Bail out
			return;
		} // end catch

		// Assume clean
		setClean();
	} // end checkIfClean

	/**
	 * This is a handle to the firing of spread sheet events
	 * @param evtType The type of event - 1 for a double click, 0 otherwise.
	 * @param selRow The row of selection of the valid row
	 * that caused the event. "-1" indicates that the
	 * row event was on invalid row (eg a header?).
	 */
	private void processSpreadSheetEvent(int evtType, int selRow) {
		try {
			// Nothing is fired without a model handle or without listeners. A selRow of -1,
			// meaning outside the rows, is passed to the controller as it is.
			if (getModelHandle() == null) {
				// This cannot be valid, so return
				return;
			} // end if

			if ((mSpreadSheetListener == null) || (mSpreadSheetListener.size() == 0)) {
				return;
			} // end if
			// First get a model handle for the row

			PModelHandle mh[] = new PModelHandle[1];

			mh[0] = (PModelHandle) mImpl.getController().getSelectionDataFor("item", selRow);

			PSpreadSheetEvent pse = null;

			synchronized (this) {
				// Notifies a copy of the list, so a listener may add or remove listeners during
				// the notification.
				Vector tmp = (Vector) mSpreadSheetListener.clone();

				// Create event object
				pse = new PSpreadSheetEvent(this, evtType, mh);
				for (int i = 0, cnt = tmp.size(); i < cnt; i++) {
					// Walk thru each listener notifying it
					// of this event
					PSpreadSheetListener pssl = (PSpreadSheetListener) tmp.elementAt(i);
					pssl.selectionChanged(pse);
				} // end for

			} // end synchronized
		} // end try
		catch (RemoteException re) {
		} // end catch
	} // end processSpreadSheetEvent

	/**
	 * This method converts the string (comma seperated) color values to
	 * a color object.
	 */
	private void assignColors(String c1, String c2) {
		// Assign color
		boolean useResource1 = false;
		boolean useResource2 = false;
		// A colour resource is "red,green,blue", for example "240,240,255". A value without a
		// comma is ignored. That includes a lookup that returned its own key.
		if (c1.indexOf(",") != -1) {
			// Some resource
			useResource1 = true;
		}

		if (c2.indexOf(",") != -1) {
			// Some resource
			useResource2 = true;
		}

		if (!(useResource1 || useResource2)) {
			// Nothing to do here
			return;
		}

		// A bad number, a missing part or a component outside 0 to 255 drops both colours without
		// any message.
		try {

			Color color1 = null;
			Color color2 = null;
			int red = 0;
			int green = 0;
			int blue = 0;

			if (useResource1) {
				c1 = c1.trim();
				StringTokenizer tok = new StringTokenizer(c1, ",");
				red = Integer.parseInt(tok.nextToken());
				green = Integer.parseInt(tok.nextToken());
				blue = Integer.parseInt(tok.nextToken());

				color1 = new Color(red, green, blue);
			}

			if (useResource2) {
				c2 = c2.trim();
				StringTokenizer tok = new StringTokenizer(c2, ",");
				red = Integer.parseInt(tok.nextToken());
				green = Integer.parseInt(tok.nextToken());
				blue = Integer.parseInt(tok.nextToken());

				color2 = new Color(red, green, blue);
			}

			// A second colour is used only together with a first one. A second colour alone is
			// ignored.
			if (useResource1 && useResource2)
				setRowBackground(color1, color2);
			else if (useResource1)
				setRowBackground(color1);

		}

		catch (Exception t) {

		}
	} // end assignColors

	/**
	 * The sorter wraps a clone of the data model. The setModel call then resets the defaults when
	 * input tracking is on.
	 */
	private void setSorterModel(boolean addSorter) {
		PSpreadSheetModelImpl dataModel = (PSpreadSheetModelImpl) mTableModel;
		dataModel = (PSpreadSheetModelImpl) dataModel.clone();
		if (addSorter) {
			mTableModel = new PSorterModel(dataModel, this);
		}
		else {
			mTableModel = dataModel;
		}

		setModel(mTableModel);
	} // end setSorterModel

	private void saveSelectedRows() {
		mSavedSelectedRows = getSelectedRows();
		if (mTableModel instanceof PSorterModel) {
			// Convert selectedRows to non-sorted rows for processing
			((PSorterModel) mTableModel).convertToNonSortedRows(mSavedSelectedRows);
		}
	}

	private void restoreSelectedRows() {
		if (mTableModel instanceof PSorterModel) {
			// Must convert selectedRows to sorted rows for processing
			((PSorterModel) mTableModel).convertToSortedRows(mSavedSelectedRows);
		}

		// Suppresses the listener work in valueChanged and mouseClicked while rows are reselected.
		// The flag is reset right after.
		eatSelectionEvents = true;
		setSelectedRows(mSavedSelectedRows);
		eatSelectionEvents = false;
	}

	/*
	 * Add mouse listener to header for enabling sorting
	 */
	private void addHeaderMouseListener() {
		// sorting cannot be selected through selection model,
		// use the mouse listener on the column headers 
		setColumnSelectionAllowed(false);
		// Column selection is turned off so a header click sorts instead of selecting a column.
		mHeaderMouseListener = new HeaderMouseListener(this);
		getTableHeader().addMouseListener(mHeaderMouseListener);

	}

	/*
	 * Sets a header renderer to enable the sort icon to be displayed
	 */
	private void setHeaderRenderers() {

		TableColumnModel columns = getColumnModel();
		int count = mTableModel.getColumnCount();

		// replace all the column header renderers
		TableColumn column;
		for (int i = 0; i < count; i++) {
			column = columns.getColumn(i);
			InternalHeaderRenderer ihr = new InternalHeaderRenderer(this);
			column.setHeaderRenderer(ihr);
			ihr.setSelected(false);
		}

		Class[] parameterTypes = new Class[1];
		parameterTypes[0] = Boolean.TYPE;

		Object[] arguments = new Object[1];
		arguments[0] = Boolean.TRUE;

		TableHeaderUI theUI = getTableHeader().getUI();
		BasicTableHeaderUI basicTableHeaderUI = (BasicTableHeaderUI) theUI;

		// Errors thrown here, such as linkage errors, are ignored, so header setup still finishes.
		try {
			if ((Object) theUI instanceof PortalTableHeaderUI) {
				((PortalTableHeaderUI) (Object) basicTableHeaderUI).setSortableColumns(true);
			}
		}

		catch (Error t) {
		}

	}

	/*
	 * Sets the column header renderer (sort arrow) on the given column 
	 */
	private void setColumnHeaderSelected(int column, boolean ascending) {

		TableCellRenderer r = getColumnModel().getColumn(column).getHeaderRenderer();
		if (r != null) {
			((InternalHeaderRenderer) r).setSelected(ascending);
		}

	}

	/*
	 * Remove mouse listener to header that enabeling sorting
	 */
	private void removeHeaderMouseListener() {
		getTableHeader().removeMouseListener(mHeaderMouseListener);
		mHeaderMouseListener = null;

	}

	/*
	 * Set a unique ID for this table that will be used in the property
	 * keys for saving the column layout info.
	 */
	public void setLayoutID(String id) {
		// Keys are built from the ID. For example, "acct" gives "table.acct.colnum",
		// "table.acct.width.0" and "table.acct.index.0". The ID has to be set before addNotify for
		// a layout to be restored.
		mColLayoutID = id;
		COL_NUM = "table." + mColLayoutID + ".colnum";
		COL_WIDTH = "table." + mColLayoutID + ".width.";
		COL_INDEX = "table." + mColLayoutID + ".index.";
	}

	/*
	 * saveColumnLayout
	 *
	 * Saves current column widths and locations
	 */
	public void saveColumnLayout() {
		// no layout ID set, so don't do anything.
		if (mColLayoutID == null)
			return;

		// Save to the user preferences.
		if (mColProps == null) {
			mColProps = PClientContext.getServices().getUserPreferences();
		}

		TableColumnModel columns = getColumnModel();
		int colNum = columns.getColumnCount();

		String colString = Integer.toString(colNum);
		mColProps.setProperty(COL_NUM, colString);

		TableColumn column = null;
		// Entry x holds the width and model index of the column at view position x.
		for (int x = 0; x < colNum; x++) {
			column = columns.getColumn(x);
			colString = Integer.toString(column.getWidth());
			mColProps.setProperty(COL_WIDTH + x, colString);
			colString = Integer.toString(column.getModelIndex());
			mColProps.setProperty(COL_INDEX + x, colString);
		}
	}

	public void initColumnLayout() {

		if (mColLayoutID == null || mColLayoutID.equals(""))
			return;

		// Read properties from the user preferences.
		if (mColProps == null) {
			mColProps = PClientContext.getServices().getUserPreferences();
		}

		if (mColProps == null)
			return;

		TableColumnModel columns = getColumnModel();
		TableColumn column = null;

		// Positions are restored only when the saved column count equals the current one. A
		// missing count reads as 0.
		int colNum = Integer.parseInt(mColProps.getProperty(COL_NUM, "0"));

		// Restore column positions if the number of columns matches.
		if (colNum != columns.getColumnCount()) {
			return;
		}

		for (int x = 0; x < colNum; x++) {
			String property = COL_INDEX + x;
			int index = Integer.parseInt(mColProps.getProperty(property, "-1"));

			if (index != -1) {
				// Moves the column with the saved model index into position x, going left to
				// right, so positions already done stay in place.
				moveColumn(convertColumnIndexToView(index), x);
			}
		}

		int colWidth;
		for (int x = 0; x < colNum; x++) {
			column = columns.getColumn(x);

			String property = COL_WIDTH + x;
			colWidth = Integer.parseInt(mColProps.getProperty(property));

			// Saved widths below the column's minimum width are skipped.
			if (colWidth < column.getMinWidth())
				continue; // skip this invalid colum width

			column.setPreferredWidth(colWidth);
		}

	}

	/**
	 * Returns the width of the ascending sort icon that is displayed in the column headers.  If no ascending
	 * sort icon has been set, the width will be zero.
	 */
	public int getAscendingSortIconWidth() {
		// Stays 0 until the icon has been set or the getter has loaded its default.
		if (ascendingSortIcon == null)
			return 0;
		return ascendingSortIcon.getIconWidth();
	}

	/**
	 * Returns the ascending sort icon.  If one has not been set, a default icon will be returned.
	 */
	public Icon getAscendingSortIcon() {
		if (ascendingSortIcon == null)
			ascendingSortIcon = PClientContext.getServices().loadImageIcon("com/portal/bas/comp/Ascending_Active.gif");
		return ascendingSortIcon;
	}

	/**
	 * Sets the ascending sort icon that is displayed in the column headers of a sorted spreadsheet.
	 */
	public void setAscendingSortIcon(Icon icon) {
		ascendingSortIcon = icon;
	}

	/**
	 * Returns the width of the descending sort icon that
	 * is displayed in the column headers.
	 * If no descending sort icon has been set, the width will be set to zero.
	 */
	public int getDescendingSortIconWidth() {
		if (descendingSortIcon == null)
			return 0;
		return descendingSortIcon.getIconWidth();
	}

	/**
	 * Returns the descending sort icon.
	 * If one has not been set, a default icon will be returned.
	 */
	public Icon getDescendingSortIcon() {
		if (descendingSortIcon == null)
			descendingSortIcon =
				PClientContext.getServices().loadImageIcon("com/portal/bas/comp/Descending_Active.gif");
		return descendingSortIcon;
	}

	/**
	 * Sets the descending sort icon that is displayed in the column headers of a sorted spreadsheet.
	 */
	public void setDescendingSortIcon(Icon newDescendingSortIcon) {
		descendingSortIcon = newDescendingSortIcon;
	}

	/**
	 * Returns exportHandler as action listener to enable exporting
	 * the spreadsheet to HTML format
	 * @param header The header to use in the HTML file
	 * @return action listener
	 */
	public ActionListener getExportHandler(String header) {
		return getExportHandler(header, null);

	}

	/**
	 * Returns exportHandler as action listener to enable exporting
	 * the spreadsheet to HTML format
	 * @param header The header to use in the HTML file
	 * @param template The template to use
	 * @return action listener
	 */
	public ActionListener getExportHandler(String header, ExportTemplate template) {

		// The handler is created once. Later calls return it with the header and template from the
		// first call.
		if (mExportHandler == null) {
			mExportHandler = new ExportHandler(this, header, template);
		}
		return mExportHandler;
	}

	/**
	 * Exports the entire spreadsheet to one HTML table
	 * @param output The writer to use to write the HTML
	 * @param caption  Text that identifies the HTML table
	 * @throws  IOException If an I/O error occurs
	 * @throws  UnsupportedEncodingException If the HTML encoding type is not supported
	 */
	public void export(BufferedWriter output, String caption) throws IOException, UnsupportedEncodingException {

		TableModel model = getModel();

		// An empty table writes nothing, not even the header row.
		if (getRowCount() == 0) {
			// Nothing to export
			return;
		} // end if

		// start table
		output.write(TAB_START);
		// caption
		if (caption != null) {
			output.write("<CAPTION><B>" + caption + "</B></CAPTION>");
			output.newLine();
		}

		// Get column renderer - if the renderer is an instance of
		// PFieldComponentRenderer we use it to get the text 
		// from the cell vals.

		output.newLine();

		output.write(ROW_START);
		output.newLine();

		// output header row
		Enumeration columns = getColumnModel().getColumns();
		TableColumn tc = null;
		String cValue = null;
		int i = 0;
		while (columns.hasMoreElements()) {
			tc = (TableColumn) columns.nextElement();
			cValue = (String) tc.getIdentifier();

			output.write(COL_START);
			output.newLine();
			output.write("<b> " + cValue + " </b>");
			output.newLine();
			output.write(COL_END);
			output.newLine();

		}

		output.write(ROW_END);
		output.newLine();

		// output the data
		Object cellVal = null;

		for (int rows = 0, rowCount = model.getRowCount(); rows < rowCount; rows++) {
			// for each row
			output.write(ROW_START_CENTER);
			output.newLine();
			columns = getColumnModel().getColumns();
			// Walks the view columns in order and maps each to its model index. The renderer comes
			// from the same column, so text and column stay paired.
			for (i = 0; columns.hasMoreElements(); i++) {
				cellVal = model.getValueAt(rows, convertColumnIndexToModel(i)); // output each column of the index

				TableCellRenderer tcr = ((TableColumn) columns.nextElement()).getCellRenderer();

				// A cell value should be within format {0}
				// After formatting it is returned back as a string
				// Retrieve that string
				String str = null;
				// The exported text is the same as the text the renderer displays.
				if (tcr instanceof PFieldComponentRenderer) {
					// Use this to get the string
					str = ((PFieldComponentRenderer) tcr).getDisplayedData(cellVal);
				} else {

					if (cellVal instanceof String) {
						str = (String) cellVal;
					} else if (cellVal instanceof Date) {
						// The date format comes from the "date.format" resource and falls back to
						// "{0,date,medium}". It is built once and reused.
						if (mDateFormatter == null) {
							// Default the date format
							String dateTemplate =
								PClientContext.getServices().getResources().getString("date.format");
							if (dateTemplate == null) {
								dateTemplate = "{0,date,medium}";
							}
							mDateFormatter = new MessageFormat(dateTemplate);
						} // end if

						Object oo[] = { cellVal };
						// This is a Date / time
						str = mDateFormatter.format(oo);
					} else {
						if (cellVal != null) {
							str = cellVal.toString();
						}
					}

				}

				// A blank cell is written as a non-breaking space so the HTML cell is never empty.
				if (str == null || str.length() == 0)
					str = BLANK;

				String temp = htmlProcess(str);

				output.write(COL_START);
				output.newLine();
				output.write(temp);
				output.newLine();
				output.write(COL_END);
				output.newLine();

			}

			output.write(ROW_END); // end of row
			output.newLine();
		}

		output.write(TAB_END); // end of table
		output.newLine();

	} // end export

	/**
	 * Helper method to process a string that will be included in HTML text
	 */
	protected String htmlProcess(String in) {
		StringBuffer sbText = new StringBuffer(in);
		String temp = new String(in);

		// cycle through all instances of '<' replacing with HTML value
		int index = -1;
		// Each pass searches from the start again. The replacement text holds no '<' or '>', so
		// the loops end.
		while ((index = temp.indexOf('<')) != -1) {
			sbText.replace(index, index + 1, "&lt");
			temp = sbText.toString();

		}

		// cycle through all instance of '>' replacing with HTML value
		while ((index = sbText.toString().indexOf('>')) != -1) {
			sbText.replace(index, index + 1, "&gt");
		}

		return sbText.toString();
	}

	// inner class
	class ExportHandler implements ActionListener {
		String fHeader;
		PIASpreadSheet fTable;
		PFileChooser fChooser;
		ExportTemplate fExportTemp;

		public ExportHandler(PIASpreadSheet table, String header, ExportTemplate template) {
			fTable = table;
			fHeader = header;
			fExportTemp = template;
		}

		public void actionPerformed(ActionEvent e) {
			fChooser = PFileChooser.getInstance();

			File file = fChooser.getFileToSave(fTable);
			try {
				// createNewFile returns false for an existing file, and then nothing is written.
				if (file != null && file.createNewFile()) {
					FileOutputStream fos = new FileOutputStream(file);
					BufferedWriter output = null;
					try {
						// made header
						output = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));

						// A template supplies the start tags, header and end tags. Without one, a
						// plain HTML wrapper is written, with an encoding line that matches the
						// UTF-8 writer.
						if (fExportTemp != null) {
							String tempContent = fExportTemp.getStartTags();
							output.write(tempContent);
							output.newLine();
						}
						else {
							output.write(HTML_START);
							output.newLine();
							// without a template, write the encoding here
							output.write(HTML_ENCODING);
							output.newLine();
							output.newLine();
						}

						if (fExportTemp != null) {
							String formattedHeader = fExportTemp.getFormattedHeader();
							output.write(formattedHeader);

							output.newLine();
						}

						// export table
						fTable.export(output, fHeader);

						if (fExportTemp != null) {
							String tempContent = fExportTemp.getEndTags();
							output.write(tempContent);
							output.newLine();
						}
						else {
							output.write(HTML_END);
							output.newLine();
						}

						output.flush();

					} // end try
					catch (Exception exc) {
						exc.printStackTrace();
						PClientServices clientServices = PClientContext.getServices();
						String msg =
							PClientContext.getServices().getResources().getString("export.ss.error.exporting");
						clientServices.errorMsg(clientServices.getMainPane(), msg, false);
						// After an error the file chooser is shown again, and the file it returns
						// is exported to.
						actionPerformed(e);
					}

					fos.close();
				}
			}

			//Catches the file created exception				
			catch (Exception n) {
				PClientServices clientServices = PClientContext.getServices();
				String msg =
					PClientContext.getServices().getResources().getString("export.ss.error.createfile");
				clientServices.errorMsg(clientServices.getMainPane(), msg, false);
				actionPerformed(e);
			}

		}

	}

	/**
	 * This is the target of the Enter and Space bindings set in addNotify. While a cell is being
	 * edited it does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		// This is is here for enter / space key action - do not remove !!
		if (isEditing()) {
			// don't process if in edit mode       
			return;
		}

		getSelectionModel().getAnchorSelectionIndex();
	} // end actionPerformed

	public void mouseClicked(MouseEvent e) {
		// A click count of 2 is sent as event type 1 and every other count as 0. rowAtPoint gives
		// -1 outside the rows.
		int dblClick = 0;
		if (e.getClickCount() == 2) {
			dblClick = 1;
		}

		if (eatSelectionEvents) {
			return;
		}

		int row = rowAtPoint(e.getPoint());
		if (row != -1) {
			row = getModelIndex(row);
		}
		processSpreadSheetEvent(dblClick, row);

	} // end mouseClicked

	public void mousePressed(MouseEvent e) {
	} // end mousePressed

	public void mouseReleased(MouseEvent e) {
	} // end mouseReleased

	public void mouseEntered(MouseEvent e) {
	} // end mouseEntered

	public void mouseExited(MouseEvent e) {
	} // end mouseExited

	/** An inner class to help manage column proporties */

	class ColumnSizeMonitor implements PropertyChangeListener {
		int col;

		public ColumnSizeMonitor(int col) {
			this.col = col;
		}

		public void propertyChange(PropertyChangeEvent e) {
			String name = e.getPropertyName();

			if (name.equals("columWidth")) {
				int newWidth = (Integer) e.getNewValue();
			}

		}

	}

	/**
	 * Any column add, remove, move or margin change saves the whole layout. Selection changes are
	 * ignored.
	 */
	class ColumnMonitor implements TableColumnModelListener {

		/**
		 *  Tells listeners that a column was added.
		 */
		public void columnAdded(TableColumnModelEvent e) {
			saveColumnLayout();
		}

		/**
		 *  Tells listeners that a column margin changed.
		 */
		public void columnMarginChanged(ChangeEvent e) {
			saveColumnLayout();
		}

		/**
		 *  Tells listeners that a column was moved due to a position change.
		 */
		public void columnMoved(TableColumnModelEvent e) {
			saveColumnLayout();
		}

		/**
		 *  Tells listeners that a column was removed.
		 */
		public void columnRemoved(TableColumnModelEvent e) {
			saveColumnLayout();
		}

		/**
		 *  Tells listeners that the model for column selections has changed.
		 */
		public void columnSelectionChanged(ListSelectionEvent e) {
		}

	}

	private final static String HTML_START = "<HTML>";
	private final static String HTML_END = "</HTML>";
	private final static String HTML_ENCODING = "<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=utf-8\"/>";

	private final static String TAB_START = "<TABLE BGCOLOR=\"cccccc\" BORDER=\"1\" CELLSPACING=\"1\">";
	private final static String TAB_END = "</TABLE>";

	private final static String ROW_START = "<TR> ";
	private final static String ROW_START_CENTER = "<TR ALIGN=CENTER> ";
	private final static String ROW_END = " </TR>";
	private final static String COL_START = "<TD> ";
	private final static String COL_END = " </TD>";

	private final static String BLANK = "&nbsp";

}
