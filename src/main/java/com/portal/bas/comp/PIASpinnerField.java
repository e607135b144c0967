package com.portal.bas.comp;

import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentAttributeImpl;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldDelegate;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;

import java.awt.LayoutManager;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A spinner field component interface to PIAModel components.
 */

public class PIASpinnerField extends com.portal.ctrl.SpinnerField 
							implements ChangeListener, PAppFieldComponent, PLightComponent, PComponentAttribute, PCollectDataListener, Serializable {

	private transient PFieldDelegate			mImpl;
	private transient PComponentAttributeImpl	mAttribImpl;
	private transient java.awt.Color mBackground;
	/**
	 * These hold the primary-currency value while the secondary currency is displayed.
	 */
	protected Object mPrimaryData;
	protected int mPrimaryCur;
	protected int mSecondaryCur;
	private boolean displayingSecondaryCurrency;
	
	public PIASpinnerField() {
		this(new com.portal.ctrl.IntegerTextField());
	}

	public PIASpinnerField(com.portal.ctrl.IntegerTextField aComp) {
		super(aComp, false);

		// The RemoteException from register() is printed. The delegates are assigned before
		// registering.
		try {
			displayingSecondaryCurrency = false;
			mImpl = new PFieldDelegate(this);
			mAttribImpl = new PComponentAttributeImpl(this);
			mImpl.register();
		} catch (java.rmi.RemoteException e) { e.printStackTrace(); }

		// The field listens to its own changes to maintain the dirty flag.
		addChangeListener(this);
		String comp = ((JTextField)super.mComp).getUIClassID();
		mBackground = null;
		if (comp != null) {
			// strip the trailing "UI" from the UI class id to get the look-and-feel key prefix
			String compName = comp.substring(0, comp.length() - 2);
		    // For a UI class id of "TextFieldUI" the key looked up is "TextField.background". If
		    // no id is found, mBackground stays null, and setting a null background makes Swing
		    // inherit the parent's color.
		    mBackground = javax.swing.UIManager.getColor(compName + ".background");
		} 
	}


	/**
	  * Ignores layout manager changes.
	  * @param manager ignored
	  */
	public void setLayout(LayoutManager manager) {
	}


	public void unregister() throws java.rmi.RemoteException {
		mImpl.unregister();
		mAttribImpl = null;
	}


	/** Set the model field that this control represents.
	  * @exception java.rmi.RemoteException from rmi
	  * @param model model handle
	  */
	public void setModelHandle(PModelHandle model) throws java.rmi.RemoteException {
		// Light components have no controller, so the model handle is ignored here and reported as
		// null.
		if (isLight()) return;
		try {
			// A veto skips both setModel and the change event.
			fireVetoableChange("modelHandle", null, model);
			mImpl.getController().setModel(model);
			firePropertyChange("modelHandle", null, model);
		} catch (java.beans.PropertyVetoException e) {}
		viewDataChange(null);
	}

	/** Get the model handle that this controller represents.
	  * @return model handle
	  * @exception java.rmi.RemoteException from rmi
	  */
	public PModelHandle getModelHandle() throws java.rmi.RemoteException {
		if (isLight()) return null;
		return mImpl.getController().getModel();
	}

	/** Whether this should represent itself as a light weight Swing Component
	  */
	public boolean isLight() throws java.rmi.RemoteException {
		return mImpl.isLight();
	}

	/** The class that will implement this component's controller.
	  * @return Java class name to act as the controller.
	  */
	public String getControllerClassName() throws java.rmi.RemoteException {
		return "com.portal.bas.comp.PIAFieldBean";
	}	
 
 
	/** Get all spec tools for this component
	  */
	public Vector getTools() {
		return mImpl.getTools();
	}

	/** Set value "resource_name" within application resource manager 
	  */
	public void setResourceName(String key) {
		mImpl.setResourceName(key);
	}

	/** Get resource key for this component
	  */
	public String getResourceName() {
		return mImpl.getResourceName();
	}

	/** Get an RMI object for this object 
	 */
	public java.rmi.Remote getRemoteComponent() {
		return mImpl.getRemoteComponent();
	}

	public void setModelFieldDescription(String desc) throws java.rmi.RemoteException {
		firePropertyChange("modelFieldDescription", null, desc);
		((PFieldBean)mImpl.getController()).setModelFieldDescription(desc);
	}

	public String getModelFieldDescription() throws java.rmi.RemoteException {
		return ((PFieldBean)mImpl.getController()).getModelFieldDescription();
	}

	public void setDisplayFieldDescription(String desc) throws java.rmi.RemoteException {
		firePropertyChange("displayFieldDescription", null, desc);
		((PFieldBean)mImpl.getController()).setDisplayFieldDescription(desc);
	}

	public String getDisplayFieldDescription() throws java.rmi.RemoteException {
		return ((PFieldBean)mImpl.getController()).getDisplayFieldDescription();
	}

	public void setDisplayFieldFormat(String format) throws java.rmi.RemoteException {
		mImpl.setDisplayFieldFormat(format);
	}

	public String getDisplayFieldFormat() throws java.rmi.RemoteException {
		return mImpl.getDisplayFieldFormat();
	}
	
	public void setAssociatedClass(String name) throws java.rmi.RemoteException {
		firePropertyChange("associatedClass", null, name);
		((PFieldBean)mImpl.getController()).setAssociatedClass(name);
	}

	public String getAssociatedClass() throws java.rmi.RemoteException {
		return ((PFieldBean)mImpl.getController()).getAssociatedClass();
	}
		
	/** Set data value for this field
	  * @param data data value
	  */
	public void setField(Object data) throws java.rmi.RemoteException {
		setLightData(data);
	}


	/** Get data value for this field
	  * @return data value
	  */
	public Object getField() throws java.rmi.RemoteException {
		return getLightData();
	}
	

	/** Get description of Data
	 */
	public String getDataDescriptor() {
		// A RemoteException is reported as a null descriptor.
		try {
			return getDisplayFieldDescription();
		} catch (java.rmi.RemoteException e) {
			return null;
		}
	}


	/** Set component values to the appropriate ui objects.
	 */		
	public void setLightData(Object obj){
		// While the secondary currency is shown, the incoming value is kept in mPrimaryData for
		// revertToPrimary and the converted value is displayed instead. If the conversion throws
		// RemoteException, obj is shown unconverted, secondary display ends and error.display is
		// reported.
		if (displayingSecondaryCurrency) {
			mPrimaryData = obj;
			try {
				obj = ((PFieldBean)mImpl.getController()).togglePrimaryToSecondary(mPrimaryCur, mSecondaryCur);
			} catch (java.rmi.RemoteException e) {
				displayingSecondaryCurrency = false;
				PClientContext.getServices().errorMsg(this, "error.display", true);
			}

		}
		super.setValue(obj);
		revalidate();				 
	}


	/** Get component values from the appropriate ui objects
	 */
	public Object getLightData(){
		return super.getValue();
			
	}
	
	public void setHelpID(String id) {
		mImpl.setHelpID(id);
	}

	public String getHelpID() {
		return mImpl.getHelpID();
	}


	/** Reverts this field to its default value, removes the dirty flag,
	 *   and remove all error messages
	 */
	public void resetToDefault() {
		// With no stored default, the field falls back to reapplying its minimum instead of
		// setting a value.
		Object obj = mAttribImpl.getDefault();
		if (obj == null) {
			setMinimumValue(getMinimumValue());
		} else {
			super.setValue(obj);
		}
		mAttribImpl.resetToDefault();
		((javax.swing.JComponent)super.mComp).setBackground(mBackground);
	}


	/**  Clears data field
	 */
	public void clear() {
		setMinimumValue(getMinimumValue());
		mAttribImpl.clear();
	}


	/** Returns whether this field requires some data value to be set by user
	 */
	public boolean isRequired() {
		return mAttribImpl.isRequired();
	}

	/** Sets whether this field requires user to enter some data value,
	 */
	public void setRequired(boolean state) {
		mAttribImpl.setRequired(state);
	}


	/** Returns whether this field has an error message associated with it
	 */
	public boolean isError() {
		return mAttribImpl.isError();
	}

	/** sets the error mode (associates an error message, or removes one if already present)
	 */
	public void setError(boolean state) {
		mAttribImpl.setError(state);

		// With input tracking off, the change listener is attached only while an error is flagged,
		// so the next edit can clear the error in stateChanged.
		if (!isInputTracking()) {
			removeChangeListener(this);
			if (state) addChangeListener(this);
		}
	}
			

	/** sets whether the field should track input.  Sets the default value when turned on.
	 */
	public void setInputTracking(boolean state) {
		// isInputTracking() still reads the old state here because the attribute flag is updated
		// last. Turning tracking on captures the current value as the default.
		if ((!isInputTracking()) && (state == true)) {
			removeChangeListener(this);
			addChangeListener(this);
			setDefault();
		} else if (state == false) {
			removeChangeListener(this);
		}

		mAttribImpl.setInputTracking(state);
	}

	

	/** Returns whether the field is set to take in input.
	 */ 
	public boolean isInputTracking() {
		return mAttribImpl.isInputTracking();
	}



	/** removes the dirty flag without resetting the value.
	 */
	public void setClean() {
		mAttribImpl.setClean();
		((javax.swing.JComponent)super.mComp).setBackground(mBackground);
	}

	/**  Returns whether the field has been modified after last default value set
	 */
	public boolean isDirty() {
		return mAttribImpl.isDirty();
	}




	/**  sets the default value to current value.  Removes dirty flag too.
	 */
	public void setDefault() {
		mAttribImpl.setDefault(super.getValue());
		((javax.swing.JComponent)super.mComp).setBackground(mBackground);
	}

	/**
	 * Checks if the model field is to be displayed in secondary
	 * currency format
	 */
   public boolean isCurrencyDisplay(){
								return mAttribImpl.isCurrencyDisplay();	
   }
   
   public void setCurrencyDisplay(boolean currency){
		mAttribImpl.setCurrencyDisplay(currency);
	}
	
	/**
	 * toggle between primary and secondary field
	 */
	public Object togglePrimaryToSecondary(int primary_id, int secondary_id) throws java.rmi.RemoteException {
		// The currency ids are stored so setLightData can convert later values while the secondary
		// display is active.
		if (!displayingSecondaryCurrency) mPrimaryData = getLightData();
		mPrimaryCur = primary_id;
		mSecondaryCur = secondary_id;
		Object obj = ((PFieldBean)mImpl.getController()).togglePrimaryToSecondary(primary_id,
																				secondary_id);						
		displayingSecondaryCurrency = false;
		setLightData(obj);
		// The flag is set only after the converted value has been displayed.
		displayingSecondaryCurrency = true;
		return obj;
	}

	public void revertToPrimary(int primary_id) throws java.rmi.RemoteException {
		// The flag is cleared first so setLightData shows mPrimaryData directly instead of
		// converting it again.
		displayingSecondaryCurrency = false;
		setLightData(mPrimaryData);
	}
	
	/**
	 * Values set through these overloads become the new default and leave the field clean, so they
	 * do not count as user edits.
	 */
	public void setValue(BigDecimal obj) {
		super.setValue(obj);
		mAttribImpl.setDefault(obj);
		setClean();
	}

	public void setValue(Integer obj) {
		super.setValue(obj);
		mAttribImpl.setDefault(obj);
		setClean();
	}

	public void setValue(String obj) {
		super.setValue(obj);
		mAttribImpl.setDefault(obj);
		setClean();
	}

	public void viewDataChange(com.portal.bas.PViewDataChangeEvent anEvent) throws java.rmi.RemoteException {
		if (anEvent == null) return;
		try {
			if (anEvent.getDataName().equals("field")) {
				Object obj = anEvent.getData();
				// obj is typed Object, so this calls the inherited setValue(Object), not the typed
				// overloads below, and the model value does not become the default.
				setValue(obj);
				revalidate();
			}
		} catch (Exception e) {
			// Any failure while applying the event is reported as "error.display".
			PClientContext.getServices().errorMsg(this, "error.display", true);
		}
	}


	public void collectData(com.portal.bas.PCollectDataEvent anEvent) {
		try {
			// Fields with no model field description are never written to the model.
			if (getModelFieldDescription() == null) return;
			PModelHandle mod = anEvent.getModel();

			Object obj = getValue();
			// A forced response writes the value even when it is null. Otherwise tracked fields
			// write only when dirty, and null is never written. Hidden or disabled fields never
			// write.
			if (anEvent.forceResponse() && isVisible() && isEnabled())
				PClientContext.getServices().setModelField(mod, getModelFieldDescription(), obj);
			else if (isVisible() && isEnabled()) {
				if (isInputTracking() && (!isDirty())) return;
				if (obj != null)
					PClientContext.getServices().setModelField(mod, getModelFieldDescription(), obj);
			}

		} catch (java.rmi.RemoteException e) {e.printStackTrace(); anEvent.setInvalidComponent(this);}
	}

	public void stateChanged(ChangeEvent ce) {
		// Without input tracking the listener fires once and detaches; it exists only to clear an
		// error.
		if (!isInputTracking()) removeChangeListener(this);
		if (isError()) setError(false);

		// Values are compared as ints, so Integer 5, String "5" and BigDecimal 5.7 all count as
		// equal (5.7 truncates to 5). An equal value clears the dirty flag again, so editing back
		// to the default makes the field clean.
		if (getIntVal(getValue()) != getIntVal(mAttribImpl.getDefault())) {
			mAttribImpl.setDirty();
		} else setClean();
	}

	/**
	 * Null and unrecognised types map to -1, so a real value of -1 matches a missing default. A
	 * non-numeric String throws NumberFormatException.
	 */
	int getIntVal(Object obj) {
		int intVal = -1;
		if (obj instanceof Integer) {
			intVal = ((Integer)obj).intValue();
		} else if (obj instanceof String) {
			intVal = (Integer.valueOf((String)obj)).intValue();
		} else if (obj instanceof BigDecimal) {
			intVal = ((BigDecimal)obj).intValue();
		}

		return intVal;
	}
}
