package com.portal.bas.comp;

import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentAttributeImpl;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldDelegate;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.common.PCurrencyFormatter;
import com.portal.ctrl.CurrencyTextField;
import com.portal.ctrl.DecimalTextField;

import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public class PIACurrencyField extends CurrencyTextField
	implements
		PAppFieldComponent,
		PLightComponent,
		PComponentAttribute,
		PCollectDataListener,
		Serializable {

	public PIACurrencyField() { 
		super(); 
		try {
			displayingSecondaryCurrency = false;
			mImpl = new PFieldDelegate(this); 
			mAttribImpl = new PComponentAttributeImpl(this);
			mImpl.register();
			// Runs last because it reads the display format through mImpl and records the state in
			// mAttribImpl, so both must already exist. The format in use at this point is saved as
			// the one to restore when currency display is turned off.
			setCurrencyDisplay(true);
		} catch (RemoteException e) { e.printStackTrace(); }
	}  
	/**
	 *  Unregisters this active UI component with the server.
	 *
	 * @exception  RemoteException  if <code>RemoteException</code> occurs.
	 */
	public void unregister() throws RemoteException {
		mImpl.unregister();
		// Attribute methods cannot be used after this point.
		mAttribImpl = null;
	}
	/**
	 *  Sets the model to use to the given instance of a model.
	 *
	 * @param  model                          the model to use.
	 * @exception  RemoteException            if <code>RemoteException</code>
	 *      occurs.
	 */
	public void setModelHandle(PModelHandle model) throws RemoteException {
		if(isLight()) return; // Lightweight
		try {
			fireVetoableChange("modelHandle", null, model);
			mImpl.getController().setModel(model);
			firePropertyChange("modelHandle", null, model);
		}
		catch (PropertyVetoException pve) {}
		viewDataChange(null);
	}
	
	/**
	 *  Returns the model handle for this component.
	 *
	 * @return
	 * @exception  RemoteException  if <code>RemoteException</code> occurs.
	 */
	public PModelHandle getModelHandle() throws RemoteException {
		if (isLight()) return null;  //lightweight
		return mImpl.getController().getModel();
	}
	/**
	 *  Returns true, if this is a lightweight component, otherwise false.
	 *
	 * @return
	 * @exception  RemoteException  Thrown if a communication problem occurs.
	 */
	public boolean isLight() throws RemoteException {
		return mImpl.isLight();
	}
	/**
	 *  Get the class name of the LightComponent that corresponds to this
	 *  component.
	 *
	 * @return
	 * @exception  RemoteException  Thrown if a communication problem occurs.
	 */
	public String getControllerClassName() throws RemoteException {
		// This must name the controller class exactly.
		return "com.portal.bas.comp.PIAFieldBean";
	}
	public Vector getTools() { return mImpl.getTools(); }
	/**
	 *  Sets the name-space qualified resource name of the resource bundle for this
	 *  component.
	 *
	 * @param  name 
	 */
	public void setResourceName(String name) { mImpl.setResourceName(name); }
	/**
	 *  Returns this component's resource name.
	 *
	 * @return
	 */
	public String getResourceName() { return mImpl.getResourceName(); }
	
	public Remote getRemoteComponent() { return mImpl.getRemoteComponent(); }
	// Property Methods follow:

	public void setModelFieldDescription(String modFD) throws RemoteException {
		firePropertyChange( "modelFieldDescription", null, modFD );
		// At design time there is no controller, so the value is kept locally. At run time the
		// controller holds it.
		if(Beans.isDesignTime())
			this.modFD = modFD;
		else
			((PFieldBean)mImpl.getController()).setModelFieldDescription(modFD);
	}
	public String getModelFieldDescription() throws RemoteException {
		if(Beans.isDesignTime())
			return this.modFD;
		return ((PFieldBean)mImpl.getController()).getModelFieldDescription();
	}
	public void setDisplayFieldDescription(String dispFD) throws RemoteException { 
		firePropertyChange( "displayFieldDescription", null, dispFD );
		if(Beans.isDesignTime())
			this.dispFD = dispFD;
		else
			((PFieldBean)mImpl.getController()).setDisplayFieldDescription(dispFD);
	}
	public String getDisplayFieldDescription() throws RemoteException { 
		if(Beans.isDesignTime())
			return this.dispFD;
		return ((PFieldBean)mImpl.getController()).getDisplayFieldDescription();
	}
	public void setDisplayFieldFormat(String formatVal) throws RemoteException {
		if(Beans.isDesignTime())
            this.formatVal = formatVal;
		else
       		 mImpl.setDisplayFieldFormat(formatVal);
    }
    public String getDisplayFieldFormat() throws RemoteException {
		if(Beans.isDesignTime())
			return this.formatVal;
		return mImpl.getDisplayFieldFormat(); 
	}
	public void setAssociatedClass(String cls) throws RemoteException {
		firePropertyChange( "associatedClass", null, cls);
		((PFieldBean)mImpl.getController()).setAssociatedClass(cls);
	}
	public String getAssociatedClass() throws RemoteException {
		return ((PFieldBean)mImpl.getController()).getAssociatedClass();
	}
	// End of Property methods.
	/**
	 *  Sets the field from primitive data or objects.
	 *
	 * @param  field             the data.
	 *
	 * @exception  RemoteException  Thrown if a communication problem occurs.
	 */
	public void setField(Object field) throws RemoteException {  setLightData(field);  }
	public Object getField() throws RemoteException {  return getLightData();  }
	/**
	 *  Return the logical name of the client-side data this component represents as
	 *  described in a data model.
	 *
	 * @return
	 */
	public String getDataDescriptor() { 
	  try { return getDisplayFieldDescription(); }
	  catch(RemoteException re) { return null; }
	}
	
	protected Object mPrimaryData;
	protected int mPrimaryCur;
	protected int mSecondaryCur;
	private boolean displayingSecondaryCurrency;
	
	public void setLightData(Object field) { 
			// In secondary mode the incoming value is kept as the primary data and given to the
			// controller. The converted result is what gets displayed. If the remote call fails,
			// the unconverted value is shown.
			if(displayingSecondaryCurrency) {
				mPrimaryData = field;
				try {
					((PFieldBean)mImpl.getController()).setField(field);
					field = ((PFieldBean)mImpl.getController()).togglePrimaryToSecondary(mPrimaryCur, mSecondaryCur);
				} catch (RemoteException e) {
				}
			}
		String s = null;
		s = mImpl.formatData(field);
		if(field != null) {
			setText(s);
		}
		else
		{
			// A null value shows as a formatted zero, but the default below is still taken from
			// formatData's result.
			setText(getNumberFormat().format(0));
		}
		// A value loaded by code becomes the new default and leaves the field clean, so it does
		// not count as a user edit.
		mAttribImpl.setDefault(s);
		mAttribImpl.setClean();
		revalidate();
	}
	public Object getLightData() {
		return ((DecimalTextField)this).getValue(); 
	}
	
	
	/**
	 *  Set the context sensitive help ID.
	 *
	 * @param  helpID
	 */
	public void setHelpID(String helpID) {
		mImpl.setHelpID(helpID);
	}
	/**
	 *  Get the context sensitive help ID.
	 *
	 * @return
	 */
	public String getHelpID() {
		return mImpl.getHelpID();
	}
	
	// PComponentAttribute
	
	public void resetToDefault() {
		Object o = mAttribImpl.getDefault();
		if(o != null) {
			// A default that is neither a String nor a Number leaves the text unchanged, but the
			// attribute state is still reset.
			if(o instanceof String) {
				setText((String)o);
			}
			else if(o instanceof Number) {
				String s = mImpl.formatData(o);
				setText(s);
			}
		}
		mAttribImpl.resetToDefault();
	}
	
	public void clear() {
		setText(mImpl.formatData(new Integer(0)));
		mAttribImpl.clear();
	}
	
	public boolean isRequired() {
		return mAttribImpl.isRequired();
	}
	
	public void setRequired(boolean req) {
		mAttribImpl.setRequired(req);
	}
	
	public boolean isError() {
		return mAttribImpl.isError();
	}
	
	public void setError(boolean err) {
		mAttribImpl.setError(err);
		// With input tracking on, the dirty listener is already attached. With it off, the
		// listener is attached only while the field is in error, so that typing after an error
		// marks the field dirty.
		if(!isInputTracking()) {
			// Let's ensure that we listen for dirty keystrokes
			if(err) {
				if(dirtyListener == null) dirtyListener = new PDirtyHandlerText(this, mAttribImpl);
				getDocument().removeDocumentListener(dirtyListener);
				getDocument().addDocumentListener(dirtyListener);
			}
			else if(dirtyListener != null) 
				getDocument().removeDocumentListener(dirtyListener);				
		}
	}
	
	
	public void setInputTracking(boolean itrack) {
		// The tracking state is checked before mAttribImpl is updated below. Turning tracking on
		// captures the current text as the default that later edits are compared against.
		if(!isInputTracking() && itrack) {
			if(dirtyListener == null) dirtyListener = new PDirtyHandlerText(this, mAttribImpl);
			getDocument().removeDocumentListener(dirtyListener);
			getDocument().addDocumentListener(dirtyListener);
			setDefault();
		}
		else
		if(!itrack) {
			if(dirtyListener != null) getDocument().removeDocumentListener(dirtyListener);		
		}
		mAttribImpl.setInputTracking(itrack);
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
		mAttribImpl.setDefault(getText());
	}
	
	public boolean isCurrencyDisplay() {
        return mAttribImpl.isCurrencyDisplay();
    }
    
    public void setCurrencyDisplay( boolean isCurrencyDisplay ) {
        mAttribImpl.setCurrencyDisplay( isCurrencyDisplay );

		// This is a MessageFormat pattern. The original format is restored only if one was saved.
		if(isCurrencyDisplay) {
			try {
				// Save the original format for this field
				String currentFormat = getDisplayFieldFormat();
				if(!"{0,number,currency}".equals(currentFormat)) mOriginalFormatVal = currentFormat;
				setDisplayFieldFormat("{0,number,currency}");				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else
		if (mOriginalFormatVal != null){
			try {
				setDisplayFieldFormat(mOriginalFormatVal);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A primaryCur of -1 means no conversion. The current value is kept and only reformatted with
	 * the secondary currency's formatter and rounding, and the field does not enter secondary
	 * mode. Otherwise the primary value and both currencies are saved for revertToPrimary and for
	 * later setLightData calls.
	 */
	public Object togglePrimaryToSecondary(int primaryCur, int secondaryCur) throws RemoteException {
		Object data;
		if(primaryCur != -1) {
			if(!displayingSecondaryCurrency) mPrimaryData = getLightData();
			mPrimaryCur = primaryCur;
			mSecondaryCur = secondaryCur;
			data = ((PFieldBean)mImpl.getController()).togglePrimaryToSecondary(primaryCur, secondaryCur);
			displayingSecondaryCurrency = false;
		}
		else
			data = getLightData();

		PCurrencyFormatter newFormatter = PCurrencyFormatter.getInstance(secondaryCur);
		// The formatter is swapped before the value is redisplayed so the value shows in the new
		// currency.
		mImpl.setCurrencyFormat( newFormatter );
		setCurrencyFormat(newFormatter);
		int newDecimal = PCurrencyFormatter.getRoundingMethod(secondaryCur);
		// A rounding method of -1 keeps the current rounding.
		if(newDecimal != -1) setRounding(newDecimal);
		
		// The secondary flag is set only after this call. Otherwise setLightData would treat the
		// already converted value as primary data and convert it a second time.
		if(data != null) setLightData(data);
		if(primaryCur != -1) displayingSecondaryCurrency = true;
		
		return data;
	}
	
	public void revertToPrimary(int primaryCur) throws RemoteException {
		// Cleared first so setLightData shows the saved primary value as it is, without converting
		// it. A null saved value displays as zero.
		displayingSecondaryCurrency = false;
		PCurrencyFormatter newFormatter = PCurrencyFormatter.getInstance(primaryCur);
		mImpl.setCurrencyFormat( newFormatter );
		setCurrencyFormat(newFormatter);
		int newDecimal = PCurrencyFormatter.getRoundingMethod(primaryCur);
		if(newDecimal != -1) setRounding(newDecimal);
		setLightData(mPrimaryData);
	}    
	
	/**
	 *  Invoked to modify the data related to the view based on changes in data from
	 *  the model.
	 *
	 * @param  pE                  The event object contains new model data or a
	 *      reference to the UI component.
	 * @exception  RemoteException Thrown if a communication problem occurs.
	 */
	public void viewDataChange(PViewDataChangeEvent pE) throws RemoteException {
		try {
			if(pE == null) return;
			String key = pE.getDataName();
			// Only events named "field" change the text. A null event is ignored. Any exception
			// shows the "error.display" message.
			if(key.equals("field")) {
				Object o = pE.getData();
				String s = null;
				s = mImpl.formatData(o);
				setText(s);
				mAttribImpl.setDefault(s);
				mAttribImpl.setClean();
				revalidate();
			}
		}
		catch(Exception e) {
			// Something happened on the server that Java dislikes
			PClientContext.getServices().errorMsg(this, "error.display", true);
		}
	}
	/**
	 *  This methods provides notification for the broadcast of model data to the
	 *  client's model handle. Used to manipulate the data and/or set the
	 *  model's field.
	 *
	 * @param  pE                  The event object requesting the data
	 *      modification.
	 */
	public void collectData(PCollectDataEvent pE) {
		try {
			if(getModelFieldDescription() == null) return;
			PModelHandle model = pE.getModel();
			Object data = ((DecimalTextField)this).getValue();
			// A forced request sends the value, even a null one, whenever the field is editable,
			// visible and enabled. A request that is not forced also skips clean fields when
			// tracking is on, and never sends null.
			if(pE.forceResponse() && isEditable() && isVisible() && isEnabled()) {
				PClientContext.getServices().setModelField(model, getModelFieldDescription(), data);
				return;
			}
			// Otherwise it's not forced
			if(!(isEditable() && isVisible() && isEnabled())) return;
			if(isInputTracking() && !this.isDirty()) return;
			// Otherwise it is dirty
			if(data != null)
				PClientContext.getServices().setModelField(model, getModelFieldDescription(), data);
		}
		catch(RemoteException re) {
			re.printStackTrace();
			pE.setInvalidComponent(this);
		}
	}
	
	private String modFD="", dispFD="",formatVal=DEFAULT_FORMAT;
	private transient PFieldDelegate mImpl;
    private transient PComponentAttributeImpl mAttribImpl;
    private transient PDirtyHandlerText dirtyListener;
	
	/**
	 * Shows the raw value without number formatting.
	 */
	private static final String DEFAULT_FORMAT = "{0}";
	private String mOriginalFormatVal;
}
