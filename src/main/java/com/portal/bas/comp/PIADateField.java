package com.portal.bas.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PComponentAttributeImpl;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldDelegate;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.common.BusinessParams;
import com.portal.ctrl.DateSelector;
import com.portal.ctrl.DateUtility;

import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * This component is used with model field of type {@link java.util.Date} to
 * display a text field with a popup calendar component for date selection. Most
 * configuration for the model and display behavior is done using properties of
 * this class. These include: {@link #setModelFieldDescription(String)},
 * {@link #setDisplayFieldDescription(String)},
 * {@link #setDisplayFieldFormat(String)} and {@link #setAssociatedClass(String)}.
 *
 */
public class PIADateField extends com.portal.ctrl.DateSelector implements com.portal.bas.PAppFieldComponent,
		com.portal.bas.PComponentAttribute, javax.swing.event.ChangeListener, com.portal.bas.PCollectDataListener,
		com.portal.bas.PLightComponent, java.io.Serializable {

	private transient PFieldDelegate mImpl;
	private transient PComponentAttributeImpl mAttribImpl;

	private String modFD = "";

	private String dispFD = "";

	private String formatVal = DEFAULT_FORMAT;

	/**
	 * Constructs the component and registers its field delegate.
	 */
	public PIADateField() {
		this(true);
	}

	public PIADateField(boolean includePopup) {
		super(includePopup);
		try {
			mImpl = new PFieldDelegate(this);
			mAttribImpl = new PComponentAttributeImpl(this);
			// Both delegates are assigned before register(), so they exist even when registration
			// throws.
			mImpl.register();
		} catch (RemoteException rexc) {
			rexc.printStackTrace();
		}
	}

	@Override
	public void unregister() throws RemoteException {
		mImpl.unregister();
		// Attribute methods such as isDirty or setError must not be called after this.
		mAttribImpl = null;
	}

	/**
	 * Overriding method from base class: {@link DateSelector}. This implementation
	 * injects the 'billing_cycle_offset' value from BusinessParams group
	 * 'billing', to allow all times to be offset by the offset value set in
	 * BusinessParams.
	 * <p>
	 * <tt>billing_cycle_offset</tt> refers to the number of hours from 12 AM
	 * (midnight) to offset.
	 * <p>
	 * In addition to the injected offset, the minutes and seconds of the Date
	 * returned are set to zero.
	 * 
	 * @return Date with time normalized to the 'billing_cycle_offset' value
	 * @exception IllegalArgumentException
	 *                Thrown if the entered date is not parseable.
	 */
	@Override
	public Date getDate() throws IllegalArgumentException {
		// super.getDate() throws IllegalArgumentException for unparseable text, and that exception
		// passes straight out of this method.
		Date d = super.getDate();
		try {
			int offset = BusinessParams.getInstance(PClientContext.getServices().getContext()).getInt("billing",
					"billing_cycle_offset");
			if (d != null) {
				// Only dates after the epoch are normalized; null and epoch or earlier dates come
				// back unchanged. The offset is read before any change, so a failed lookup also
				// leaves the date unchanged.
				if (d.getTime() > 0) {
					// The deprecated setters work in the local time zone, so with an offset of 6 a
					// value of 14:37:12 becomes 06:00:00 on the same day.
					d.setHours(offset);
					d.setMinutes(0);
					d.setSeconds(0);
				}
			}
		} catch (com.portal.common.BusParamException be) {
			be.printStackTrace();
		}
		return d;
	}

	/**
	 * Sets the model handle on the controller used to read the associated field
	 * out of the model. Nothing is done for a light component.
	 */
	public void setModelHandle(PModelHandle h) throws RemoteException {
		if (this.isLight())
			return;
		try {
			// A veto skips the controller update and the change event, but viewDataChange below
			// still runs.
			fireVetoableChange("modelHandle", null, h);
			mImpl.getController().setModel(h);
			firePropertyChange("modelHandle", null, h);
		} catch (PropertyVetoException pexc) {
		}
		this.viewDataChange(null);
	}

	/**
	 * Retrieves the model handle used by the component.
	 */
	public PModelHandle getModelHandle() throws RemoteException {
		if (this.isLight())
			return null;
		return mImpl.getController().getModel();
	}

	public boolean isLight() throws RemoteException {
		return mImpl.isLight();

	}

	/**
	 * Returns the name of the class that is used to control the component.
	 * 
	 */
	@Override
	public String getControllerClassName() throws RemoteException {
		return "com.portal.bas.comp.PIAFieldBean";
	}

	/**
	 * This method returns a Vector of the model tools that are supported by the
	 * component.
	 * 
	 */
	public java.util.Vector getTools() {
		return mImpl.getTools();
	}

	/**
	 * Takes the name of the resource file which will be used for the label text of
	 * this component.
	 * 
	 */
	@Override
	public void setResourceName(String resName) {
		mImpl.setResourceName(resName);
	}

	/**
	 * Returns the resource file name for the label text.
	 * 
	 */
	@Override
	public String getResourceName() {
		return mImpl.getResourceName();
	}

	/**
	 * The remote component object for the component.
	 * 
	 */
	public java.rmi.Remote getRemoteComponent() {
		return mImpl.getRemoteComponent();
	}

	@Override
	public void setModelFieldDescription(String s) throws RemoteException {
		// The old value is passed as null, so listeners are notified even when the value does not
		// change.
		firePropertyChange("modelFieldDescription", null, s);
		// At design time the value stays in a local field; the getter makes the same check, so
		// both sides must stay in step.
		if (java.beans.Beans.isDesignTime())
			modFD = s;
		else
			((PFieldBean) mImpl.getController()).setModelFieldDescription(s);
	}

	@Override
	public String getModelFieldDescription() throws RemoteException {
		if (java.beans.Beans.isDesignTime())
			return modFD;
		return ((PFieldBean) mImpl.getController()).getModelFieldDescription();
	}

	@Override
	public void setDisplayFieldDescription(String s) throws RemoteException {
		firePropertyChange("displayFieldDescription", null, s);
		if (java.beans.Beans.isDesignTime())
			dispFD = s;
		else
			((PFieldBean) mImpl.getController()).setDisplayFieldDescription(s);
	}

	@Override
	public String getDisplayFieldDescription() throws RemoteException {
		if (java.beans.Beans.isDesignTime())
			return dispFD;
		return ((PFieldBean) mImpl.getController()).getDisplayFieldDescription();
	}

	@Override
	public void setDisplayFieldFormat(String s) throws RemoteException {
		if (java.beans.Beans.isDesignTime())
			formatVal = s;
		else
			mImpl.setDisplayFieldFormat(s);
	}

	@Override
	public String getDisplayFieldFormat() throws RemoteException {
		if (java.beans.Beans.isDesignTime())
			return formatVal;
		return mImpl.getDisplayFieldFormat();
	}

	@Override
	public void setAssociatedClass(String s) throws RemoteException {
		firePropertyChange("associatedClass", null, s);
		((PFieldBean) mImpl.getController()).setAssociatedClass(s);
	}

	@Override
	public String getAssociatedClass() throws RemoteException {
		return ((PFieldBean) mImpl.getController()).getAssociatedClass();
	}

	@Override
	public void setField(Object o) throws RemoteException {
		setLightData(o);
	}

	@Override
	public Object getField() throws RemoteException {
		return getLightData();
	}

	public void setLightData(Object o) {
		// Anything other than a Date or null throws ClassCastException.
		setDate((Date) o);
		revalidate();
	}

	public Object getLightData() {
		return getDate();
	}

	public String getDataDescriptor() {
		String ret = null;
		try {
			ret = getDisplayFieldDescription();
		} catch (RemoteException rex) {
		}
		return (ret);
	}

	/**
	 * Sets the help context id for this component.
	 * 
	 */
	public void setHelpID(String helpID) {
		mImpl.setHelpID(helpID);
	}

	/**
	 * Returns the help context id for this component.
	 * 
	 */
	public String getHelpID() {
		return mImpl.getHelpID();
	}

	/**
	 * Restores the default date, if one is set, and resets the attribute state to
	 * its default.
	 * 
	 */
	public void resetToDefault() {
		Date def = (Date) mAttribImpl.getDefault();
		if (def != null)
			setDate(def);
		mAttribImpl.resetToDefault();
	}

	public void clear() {
		mAttribImpl.clear();
		// setDate also makes today the new default and marks the field clean, overriding what
		// clear() just reset.
		setDate(new Date());
	}

	public boolean isRequired() {
		return mAttribImpl.isRequired();
	}

	public void setRequired(boolean b) {
		mAttribImpl.setRequired(b);

	}

	public boolean isError() {
		return mAttribImpl.isError();
	}

	public void setError(boolean err) {
		mAttribImpl.setError(err);
		// With tracking on, the listeners are already attached. Without it, they are added only
		// while the error lasts, so the first edit clears the error.
		if (!isInputTracking()) {
			if (err) {
				removeChangeListener(this);
				addChangeListener(this);
				if (dirtyListener == null) {
					// One listener instance is created and reused so that the later
					// removeDocumentListener finds the same object.
					dirtyListener = new PDirtyHandlerDate(this, dateTF, mAttribImpl);
				}
				dateTF.getDocument().removeDocumentListener(dirtyListener);
				dateTF.getDocument().addDocumentListener(dirtyListener);
			} else {
				removeChangeListener(this);
				dateTF.getDocument().removeDocumentListener(dirtyListener);
			}
		}
	}

	public void setInputTracking(boolean track) {
		// Listeners are added only on the switch from off to on, so repeated calls do not register
		// them twice.
		if (!isInputTracking() && track) {
			removeChangeListener(this);
			addChangeListener(this);
			if (dirtyListener == null) {
				dirtyListener = new PDirtyHandlerDate(this, dateTF, mAttribImpl);
			}
			dateTF.getDocument().removeDocumentListener(dirtyListener);
			dateTF.getDocument().addDocumentListener(dirtyListener);
			// The date shown when tracking starts becomes the baseline for dirty checks.
			setDefault();
		} else if (!track) {
			removeChangeListener(this);
			dateTF.getDocument().removeDocumentListener(dirtyListener);
		}
		// This comes last because the checks above must read the previous tracking state.
		mAttribImpl.setInputTracking(track);
	}

	public boolean isInputTracking() {
		return mAttribImpl.isInputTracking();
	}

	public void setClean() {
		mAttribImpl.setClean();
	}

	public boolean isDirty() {
		return mAttribImpl.isDirty();
	}

	public void setDefault() {
		mAttribImpl.setDefault(getDate());
	}

	public boolean isCurrencyDisplay() {
		return false;
	}

	public void setCurrencyDisplay(boolean display) {

	}

	public Object togglePrimaryToSecondary(int dispType, int currency_code) throws RemoteException {
		return null;
	}

	public void revertToPrimary(int currency_code) throws RemoteException {

	}

	/**
	 * Every programmatic set becomes the new default and is clean, so only later user edits can
	 * make the field dirty.
	 */
	public void setDate(Date date) {
		super.setDate(date);
		mAttribImpl.setDefault(date);
		mAttribImpl.setClean();
	}

	public void viewDataChange(PViewDataChangeEvent e) throws RemoteException {

	}

	public void collectData(PCollectDataEvent e) {
		try {
			if (this.getModelFieldDescription() == null)
				return;
			PModelHandle model = e.getModel();
			Date date = this.getDate();
			// A forced response writes the date even when it is null; otherwise a null date is
			// never written.
			if (e.forceResponse() && this.isEditable() && this.isVisible() && this.isEnabled()) {
				PClientContext.getServices().setModelField(model, this.getModelFieldDescription(), date);
			} // If we aren't visible, editable, or enabled, we will not place a value in the
				// model.
			else if (this.isEditable() && this.isVisible() && this.isEnabled()) {
				// A tracked field that was not changed leaves the model untouched.
				if (this.isInputTracking() && !this.isDirty()) {
					return;
				}
				if (date != null) {
					PClientContext.getServices().setModelField(model, this.getModelFieldDescription(), date);
				}
			}
		} catch (java.lang.IllegalArgumentException iae) {
			// Unparseable text marks this component invalid in the event instead of writing to the
			// model.
			e.setInvalidComponent(this);
		} catch (RemoteException rexc) {
			rexc.printStackTrace();
			e.setInvalidComponent(this);
		}
	}

	public void stateChanged(javax.swing.event.ChangeEvent ce) {
		// Without tracking, this listener fires once, for clearing an error.
		if (this.isInputTracking() == false) {
			this.removeChangeListener(this);
		}
		if (this.isError()) {
			this.setError(false);
		}
		// Editing back to the default value makes the field clean again.
		if (equalToDefault()) {
			setClean();
		} else {
			mAttribImpl.setDirty();
		}
	}

	/**
	 * checks to see if the DateSelector's Date value is the same as the default
	 * Date value.
	 * 
	 */
	protected boolean equalToDefault() {
		Date d = null;
		normalizeYear = false;
		boolean invalid = false;
		try {
			d = this.getDate();
		} catch (IllegalArgumentException iae) {
			invalid = true;
		}
		final Date def = (Date) mAttribImpl.getDefault();
		boolean result = false;
		// The hour set by getDate is ignored, so midnight and 06:00 on the same day count as
		// equal.
		if ((def != null) && (d != null)) { // compare day, month and year only
			int day = DateUtility.getDate(d);
			int month = DateUtility.getMonth(d);
			int year = DateUtility.getYear(d);
			int dday = DateUtility.getDate(def);
			int dmonth = DateUtility.getMonth(def);
			int dyear = DateUtility.getYear(def);
			if ((day == dday) && (month == dmonth) && (year == dyear)) {
				result = true;
			}
		} else if ((def == null) && (d == null) && (invalid == false)) {
			result = true;
		}
		return result;
	}

	public void setTextEditable(boolean b) {
		dateTF.setEditable(b);

	}

	private PDirtyHandlerDate dirtyListener = null;

	private static final String DEFAULT_FORMAT = "{0}";

}
