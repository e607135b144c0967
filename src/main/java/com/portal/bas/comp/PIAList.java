package com.portal.bas.comp;

import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentAttributeImpl;
import com.portal.bas.PControllerBean;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldDelegate;
import com.portal.bas.PIASelectionListener;
import com.portal.bas.PIASelectionSupport;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class provides view support for displaying and manipulating (Add,
 * Delete, Modify) a SparseArray backed by a PIAListBean.
 */

public class PIAList extends JList
	implements PAppFieldComponent, PLightComponent, ListSelectionListener,
	ListDataListener, PropertyChangeListener, PComponentAttribute, Serializable {

	// primary-currency data restored by revertToPrimary

	protected Object mPrimaryData;

	protected int mPrimaryCur;

	protected int mSecondaryCur;

	protected boolean displayingSecondaryCurrency;

	/*
	 * Support for notifying listeners of selection changes
	 */
	private transient PIASelectionSupport mSup;

	/*
	 * A delegate which implements PFieldComponent
	 */
	private transient PFieldDelegate mImpl;

	/*
	 * A delegate which implements PComponentAttribute
	 */
	private transient PComponentAttributeImpl mAttribImpl;

	/*
	 * Maintains the model, and the added elements.
	 */
	private transient DefaultListModel listModel = new DefaultListModel();

	/**
	 * Initializes all internal state.
	 */
	public PIAList() {
		// The list's own listModel is installed as the model; setField, setLightData and the
		// "list" update write to listModel, while clear and the "item" update cast getModel() to
		// DefaultListModel, so another model type makes those casts fail.
		this.setModel(listModel);
		
		try {
			mImpl = new PFieldDelegate(this);
			mAttribImpl = new PComponentAttributeImpl(this);
			mImpl.register();
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
		// The list listens to its own selection so valueChanged can turn selected rows into model
		// handles for selection listeners.
		addListSelectionListener(this);
	}

	/**
	 * Unregisters the view through its field delegate and drops the attribute
	 * delegate.
	 */
	public void unregister() throws RemoteException {
		// After this call the attribute methods (required, error, tracking, dirty) go through a
		// null mAttribImpl and must not be used.
		mImpl.unregister();
		mAttribImpl = null;
	}

	/**
	 * Sets the component's model.
	 * 
	 * @param h
	 *            Handle to the model.
	 */
	public void setModelHandle(PModelHandle h) throws RemoteException {
		if (isLight()) {
			return;
		}

		try {
			// The vetoable event is fired first; a veto skips both the controller update and the
			// property event, but the view is still refilled below from the controller's list
			// data.
			fireVetoableChange("modelHandle", null, h);
			mImpl.getController().setModel(h);
			firePropertyChange("modelHandle", null, h);
		}
		catch (PropertyVetoException e) {
		}

		viewDataChange(null);

		/* now update the view */
		setField(((PIAListBean) mImpl.getController()).getListData());
	}

	/**
	 * Returns the components model handle.
	 * 
	 * @returns The model handle.
	 */
	public PModelHandle getModelHandle() throws RemoteException {
		if (isLight()) {
			return null;
		}

		return (mImpl.getController()).getModel();
	}

	/**
	 * Returns true this is a light component. For PIAList, this will always
	 * return false since it is a bonafide PAppFieldComponent
	 */
	public boolean isLight() throws RemoteException {
		return false;
	}

	/**
	 * Returns the controller class name.
	 * 
	 * @returns The contoller class name.
	 */
	public String getControllerClassName() throws RemoteException {
		// setModelHandle casts the controller to PIAListBean and the description accessors cast it
		// to PFieldBean, so the controller this name yields must implement both.
		return "com.portal.bas.comp.PIAListBeanImpl";
	}

	/**
	 * Returns the component's tools.
	 * 
	 * @returns The tool vector.
	 */
	public Vector getTools() {
		return mImpl.getTools();
	}

	/**
	 * Sets the resource name to be used for this class.
	 */
	public void setResourceName(String name) {
		mImpl.setResourceName(name);
	}

	/**
	 * Returns the resource name.
	 * 
	 * @return The resource name.
	 */
	public String getResourceName() {
		return mImpl.getResourceName();
	}

	/**
	 * Gets the remote component.
	 * 
	 * @return The remote component.
	 */
	public Remote getRemoteComponent() {
		return mImpl.getRemoteComponent();
	}

	/**
	 * Sets the model field description.
	 */
	public void setModelFieldDescription(String msg) throws RemoteException {
		// A null old value means the property event is always delivered, even when the description
		// is unchanged.
		firePropertyChange("modelFieldDescription", null, msg);
		((PFieldBean) mImpl.getController()).setModelFieldDescription(msg);
	}

	/**
	 * Gets the model field description.
	 */
	public String getModelFieldDescription() throws RemoteException {
		return ((PFieldBean) mImpl.getController()).getModelFieldDescription();
	}

	/**
	 * Sets the display field description.
	 */
	public void setDisplayFieldDescription(String msg) throws RemoteException {
		firePropertyChange("displayFieldDescription", null, msg);
		((PFieldBean) mImpl.getController()).setDisplayFieldDescription(msg);
	}

	/**
	 * Gets the display field description.
	 */
	public String getDisplayFieldDescription() throws RemoteException {
		return ((PFieldBean) mImpl.getController())
			.getDisplayFieldDescription();
	}

	/**
	 * Sets the display format.
	 */
	public void setDisplayFieldFormat(String format) throws RemoteException {
		mImpl.setDisplayFieldFormat(format);
		// The renderer is installed again so the cells are drawn with the delegate's renderer for
		// the new format.
		setCellRenderer(mImpl.getRenderer());
	}

	/**
	 * Gets the display format.
	 */
	public String getDisplayFieldFormat() throws RemoteException {
		return mImpl.getDisplayFieldFormat();
	}

	/**
	 * Sets the associated class.
	 */
	public void setAssociatedClass(String classStr) throws RemoteException {
		firePropertyChange("associatedClass", null, classStr);
		((PFieldBean) mImpl.getController()).setAssociatedClass(classStr);
	}

	/**
	 * Gets the associated class.
	 */
	public String getAssociatedClass() throws RemoteException {
		return ((PFieldBean) mImpl.getController()).getAssociatedClass();
	}

	/**
	 * Replaces the items with those of val, which must be a Vector, and null leaves the list
	 * empty. Unlike setLightData, the default count and clean state are left as they were.
	 */
	public void setField(Object val) throws RemoteException {
		listModel.clear();
		if (val != null) {
			Vector incoming = (Vector) val;
			int vLen = incoming.size();
			for (int i = 0; i < vLen; i++) {
				listModel.addElement(incoming.elementAt(i));
			}
		}
	}

	/**
	 * Returns a new Vector holding the displayed items, so changing it does not change the list.
	 */
	public Object getField() throws RemoteException {
		return getLightData();
	}

	/**
	 * return the field descriptor used to obtain the data description
	 */
	public String getDataDescriptor() {
		try {
			return getDisplayFieldDescription();
		}
		catch (RemoteException e) {

			// A remote failure is reported as a null descriptor rather than thrown.
			return null;
		}
	}

	/**
	 * Sets internal light object and renders data.
	 */
	public void setLightData(Object val) {
		// val must be a non-null Vector. After loading, the size becomes the baseline and the
		// state is clean, so loaded data never counts as an edit.
		listModel.clear();
		Enumeration elems = ((Vector) val).elements();
		while (elems.hasMoreElements()) {
			listModel.addElement(elems.nextElement());
		}
		mAttribImpl.setDefaultCount(getModel().getSize());
		mAttribImpl.setClean();
	}

	/**
	 * Gets the internal light object.
	 */
	public Object getLightData() {
		ListModel lm = getModel();
		int size = lm.getSize();
		Vector list = new Vector(size);
		for (int i = 0; i < size; i++) {
			list.addElement(lm.getElementAt(i));
		}
		return list;
	}

	public void setHelpID(String helpID) {
		mImpl.setHelpID(helpID);
	}

	public String getHelpID() {
		return mImpl.getHelpID();
	}

	/**
	 * Resets the component to its default state.
	 */
	public void resetToDefault() {
		mAttribImpl.resetToDefault();
	}

	/**
	 * PLightComponent Method. Clears the list and the clean/dirty state
	 */
	public void clear() {
		// A disabled list keeps its items, and only the attribute state is cleared.
		if (this.isEnabled()) {
			((DefaultListModel) getModel()).clear();
		}
		mAttribImpl.clear();
	}

	/**
	 * PLightComponent Method. Returns the state of the required flag.
	 * 
	 * @return true if the required flag is set.
	 */
	public boolean isRequired() {
		return mAttribImpl.isRequired();
	}

	/**
	 * PLightComponent Method. Sets the required flag.
	 * 
	 * @param required True indicates the flag is set
	 */
	public void setRequired(boolean required) {
		mAttribImpl.setRequired(required);
	}

	/**
	 * PLightComponent Method. Returns the state of the error flag.
	 * 
	 * @return true if the error flag is set.
	 */
	public boolean isError() {
		return mAttribImpl.isError();
	}

	/**
	 * PLightComponent Method. Sets the error flag.
	 * 
	 * @param error True indicates the flag is set
	 */
	public void setError(boolean error) {
		mAttribImpl.setError(error);
	}

	/**
	 * PLightComponent Method. Enables or disables tracking of changes. When
	 * tracking is turned on, the component listens for model changes and the
	 * current size is saved as the default.
	 * 
	 * @param inputTracking True indicates the flag is set
	 */
	public void setInputTracking(boolean inputTracking) {
		// Adds the property and list data listeners only on a change from off to on, so enabling
		// twice does not register them twice; the current size becomes the baseline.
		if (!isInputTracking() && inputTracking) {
			addPropertyChangeListener(this);
			getModel().addListDataListener(this);
			setDefault();
		}
		else if (!inputTracking) {
			removePropertyChangeListener(this);
			getModel().removeListDataListener(this);
		}
		mAttribImpl.setInputTracking(inputTracking);
	}

	/**
	 * PLightComponent MEthod. Returns the state of the tracking flag.
	 * 
	 * @return true if the tracking flag is set.
	 */
	public boolean isInputTracking() {
		return mAttribImpl.isInputTracking();
	}

	/**
	 * PLightComponent Method. Clears the dirty flag.
	 */
	public void setClean() {
		mAttribImpl.setClean();
	}

	/**
	 * PLightComponent Method. Returns the state of the dirty flag.
	 * 
	 * @return true if the dirty flag is set.
	 */
	public boolean isDirty() {
		return mAttribImpl.isDirty();
	}

	/**
	 * PLightComponent Method. Saves the current list size as the default that
	 * changes will be tracked against.
	 */
	public void setDefault() {
		mAttribImpl.setDefaultCount(getModel().getSize());
	}

	/**
	 * PComponentAttribute method. Returns the current state of the currency
	 * display flag.
	 * 
	 * @return true if the currency display flag is set.
	 */
	public boolean isCurrencyDisplay() {
		return mAttribImpl.isCurrencyDisplay();
	}

	/**
	 * PComponentAttribute Method. Sets the currency flag or not.
	 * 
	 * @param currencyDisplay True indicates the flag is set
	 */
	public void setCurrencyDisplay(boolean currencyDisplay) {
		mAttribImpl.setCurrencyDisplay(currencyDisplay);
	}

	/**
	 * PComponentAttribute method. Saves the shown data, marks the component as displaying the
	 * secondary currency and records both currency IDs.
	 * 
	 * @param primaryID The ID of the primary currency
	 * @param secondaryID The ID of the secondary currency
	 */
	public Object togglePrimaryToSecondary(int primaryID, int secondaryID) throws RemoteException {
		mPrimaryData = getLightData();
		displayingSecondaryCurrency = true;
		mPrimaryCur = primaryID;
		mSecondaryCur = secondaryID;

		return null;
	}

	/**
	 * PComponentAttribute method. The field data currently being displayed is
	 * switched back to the primary currency.
	 */
	public void revertToPrimary(int secondaryID) throws RemoteException {
		displayingSecondaryCurrency = false;
		if (mPrimaryData != null) {
			setLightData(mPrimaryData);
		}
	}

	public void addNotify() {
		super.addNotify();
		// Reinstalls the delegate's renderer each time the list joins a displayable hierarchy,
		// after Swing's own addNotify.
		setCellRenderer(mImpl.getRenderer());
	}

	/**
	 * Updates the view. Called by the controller when it has data changes. If
	 * event is null, nothing is done.
	 */
	public void viewDataChange(PViewDataChangeEvent event) throws RemoteException {
		if (event == null) {
			return;
		}

		// "item" changes a single row at the event index, "list" replaces every row with a Vector,
		// and any other name only resets the baseline below.
		if (event.getDataName().equals("item")) {
			Object item = event.getData();
			int index = event.getIndex();

			int cmd = event.getHowChanged();

			DefaultListModel lm = (DefaultListModel) getModel();

			switch (cmd) {
				// The index must be an existing row, or DefaultListModel throws
				// ArrayIndexOutOfBoundsException.
				case 0 : // modified; null data removes the item
					if (item == null) {
						lm.remove(index);
					}
					else {
						lm.set(index, item);
					}
					break;
				// With three rows, index 1 puts the item before the old second row, giving four
				// rows.
				case 1 : // inserted; index -1 appends
					if (index == -1) {
						lm.addElement(item);
					}
					else {
						lm.add(index, item);
					}
					break;
				// Other change codes leave the rows untouched but still reset the baseline.
				default :
					break;
			}
		}
		else if (event.getDataName().equals("list")) {
			Vector entries = (Vector) event.getData();
			listModel.clear();
			Enumeration elems = entries.elements();
			while (elems.hasMoreElements()) {
				listModel.addElement(elems.nextElement());
			}
		}

		// update the default in case its for the initial setModel call
		mAttribImpl.setDefaultCount(getModel().getSize());
		// Every handled event leaves the list clean with its new size as the baseline, so changes
		// driven by the controller never count as user edits.
		mAttribImpl.setClean();
	}

	/**
	 * The Swing event asssociated with selecting items from the list. Notifies
	 * selection listeners with the model handles of the selected items.
	 */
	public void valueChanged(ListSelectionEvent lse) {

		// Intermediate events while the selection is still being dragged are skipped, so listeners
		// get one notification per finished selection. Without listeners the controller is never
		// queried.
		if (mSup == null || lse.getValueIsAdjusting()) {
			return;
		}

		try {
			int[] ints = getSelectedIndices();
			PModelHandle[] sel = new PModelHandle[ints.length];
			PControllerBean controller = mImpl.getController();
			for (int i = 0; i < ints.length; i++) {
				// Each selected row index is the "item" subkey, and the controller's answer must
				// be a PModelHandle or the cast throws ClassCastException.
				sel[i] = (PModelHandle) controller.getSelectionDataFor("item", ints[i]);
			}

			mSup.fireSelectionChanged(this, sel);
		}
		catch (RemoteException e) {
		}
	}

	/**
	 * Support is created with the first listener. Removing a listener before any add does nothing.
	 */
	public void addIASelectionListener(PIASelectionListener iasl) {
		if (mSup == null) {
			mSup = new PIASelectionSupport();
		}
		mSup.addIASelectionListener(iasl);
	}

	public void removeIASelectionListener(PIASelectionListener iasl) {
		if (mSup == null) {
			return;
		}
		mSup.removeIASelectionListener(iasl);
	}

	public void propertyChange(PropertyChangeEvent p) {
		// listen for new ListModels being set so that we can update our hook
		// onto them.
		if (p.getPropertyName().equals("model")) {
			// Removing before adding keeps a single registration when the same model is set again.
			getModel().removeListDataListener(this);
			getModel().addListDataListener(this);
		}
	}

	public void contentsChanged(ListDataEvent event) {
		handleListChanged();
	}

	public void intervalAdded(ListDataEvent event) {
		handleListChanged();
	}

	public void intervalRemoved(ListDataEvent event) {
		handleListChanged();
	}

	/**
	 * Any change to the items clears the error flag. Dirtiness depends only on the item count:
	 * with a baseline of 3, removing one row marks the list dirty, adding one back marks it clean,
	 * and replacing a row in place never marks it dirty.
	 */
	private void handleListChanged() {
		// Check if error flag needs to be unset
		if (isError()) {
			setError(false);
		}

		// Compare with default and change state
		if (getModel().getSize() == mAttribImpl.getDefaultCount()) {
			setClean();
		}
		else {
			mAttribImpl.setDirty();
		}
	}
}
