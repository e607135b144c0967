/*
 * Provides a text field bound to a field controller through a PFieldDelegate, with edit state
 * (default value, clean or dirty, required, error, input tracking) kept in a
 * PComponentAttributeImpl. At design time the description and format properties are held in local
 * fields; at run time they go to the controller or delegate. setLightData formats an incoming
 * value through the delegate and records it as the clean default. togglePrimaryToSecondary and
 * revertToPrimary switch the display between a currency-converted value and a saved primary value.
 * collectData writes the current text to a model field, depending on visibility, editability,
 * dirty state and the event's reason.
 */
package com.portal.bas.comp;

import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentAttributeImpl;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldControllerBean;
import com.portal.bas.PFieldDelegate;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;

import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JTextField;

public class PIATextField extends JTextField implements PAppFieldComponent, PLightComponent, PComponentAttribute, PCollectDataListener, Serializable
{
	
	public PIATextField()
	{
		super();
		// A RemoteException from creating or registering the delegate is printed, and the
		// component is still constructed.
		try {
		    mImpl = new PFieldDelegate(this);
		    mAttribImpl = new PComponentAttributeImpl(this);
			mImpl.register();
			displayingSecondaryCurrency = false;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The controller's specifications are released before the delegate unregisters, and the
	 * attribute helper is dropped last, so call this only when the field is being discarded.
	 */
	public void unregister() throws RemoteException {
	        if (mImpl != null && mImpl.getController() != null)
			{
				PFieldControllerBean f = (PFieldControllerBean)mImpl.getController();
				f.releaseSpecifications();
			}
		mImpl.unregister();
	    mAttribImpl = null;
    }
	
	public void setModelHandle(PModelHandle mh) throws RemoteException
	{
		// A light component has no controller model, so nothing is set and no events fire.
		if (isLight()) return;
		try {
			// A veto skips both setModel and the property change event, but viewDataChange is
			// still called afterwards.
			fireVetoableChange("modelHandle", null, mh);
			mImpl.getController().setModel(mh);
			firePropertyChange("modelHandle", null, mh);
		} catch (PropertyVetoException ex) {}
		
		viewDataChange(null);
	}
	
	public PModelHandle getModelHandle() throws RemoteException
	{
		if (isLight()) return null;
		return mImpl.getController().getModel();
	}
	
	public boolean  isLight() throws RemoteException
	{
		return mImpl.isLight();
	}
	
	public String getControllerClassName() throws RemoteException
	{
		return "com.portal.bas.comp.PIAFieldBean";
	}
	
	public Vector getTools()
	{
		return mImpl.getTools();
	}
	
	public void setResourceName(String name)
	{
		mImpl.setResourceName(name);
	}
	
	public String getResourceName()
	{
		return mImpl.getResourceName();
	}
	
	public Remote getRemoteComponent()
	{
		return mImpl.getRemoteComponent();
	}
	
	/**
	 * The property change fires before the value is stored; at design time only modFD is updated,
	 * and at run time only the controller bean is.
	 */
	public void setModelFieldDescription(String modFD) throws RemoteException {
		firePropertyChange("modelFieldDescription", null, modFD);
		if(Beans.isDesignTime()) {
			this.modFD = modFD;
			
		} else {
			((PFieldBean)mImpl.getController()).setModelFieldDescription(modFD);
		}
		
	}
	public String getModelFieldDescription() throws RemoteException {
		if(Beans.isDesignTime()) {
			return modFD;
		} else {
			return ((PFieldBean)mImpl.getController()).getModelFieldDescription();
		}
	}
	
	public void setDisplayFieldDescription(String dispFD) throws RemoteException {
		firePropertyChange("displayFieldDescription", null, dispFD);
		if(Beans.isDesignTime()) {
			this.dispFD = dispFD;
		} else {
			((PFieldBean)mImpl.getController()).setDisplayFieldDescription(dispFD);
		}		
		
	}
	public String getDisplayFieldDescription() throws RemoteException {
		if(Beans.isDesignTime()) {
			return dispFD;
		} else {
			return ((PFieldBean)mImpl.getController()).getDisplayFieldDescription();
		}
	}
	
	/**
	 * Unlike the description setters, no property change event fires here, and the run-time value
	 * goes to the delegate rather than the controller bean.
	 */
	public void setDisplayFieldFormat(String formatVal) throws RemoteException {
		if(Beans.isDesignTime()) {
        	this.formatVal = formatVal;
        } else {
        	mImpl.setDisplayFieldFormat(formatVal);
        }
		
		
    }
    public String getDisplayFieldFormat() throws RemoteException {
    	if(Beans.isDesignTime()) {
			return formatVal;
		} else {
			return mImpl.getDisplayFieldFormat();
		}
    }

	
	/**
	 * There is no design-time branch, so a controller must exist even in a builder.
	 */
	public void setAssociatedClass(String associatedClass) throws RemoteException {
		firePropertyChange("associatedClass", null, associatedClass);
		((PFieldBean)mImpl.getController()).setAssociatedClass(associatedClass);
	}
	public String getAssociatedClass() throws RemoteException {
		return ((PFieldBean)mImpl.getController()).getAssociatedClass();
	}
	
	/**
	 * setField and getField use the light-data path, so getField returns the displayed text as a
	 * String rather than the object passed in.
	 */
	public void setField(Object o) throws RemoteException {
		setLightData(o);
	}
	public Object getField() throws RemoteException {
		return getLightData();
	}
	
	public void setLightData(Object o)
	{
		// While the secondary currency is shown, the incoming value is stored as primary data and
		// passed to the controller, and the converted value is displayed. On RemoteException the
		// value is shown unconverted, secondary display ends and error.display is reported.
		if (displayingSecondaryCurrency) {
			try {
				mPrimaryData = o;
				((PFieldBean)mImpl.getController()).setField(o);
				o = ((PFieldBean)mImpl.getController()).togglePrimaryToSecondary(mPrimaryCur, mSecondaryCur);
				
			} catch (RemoteException e) {
				displayingSecondaryCurrency = false;
				PClientContext.getServices().errorMsg(this, "error.display", true);
			}
		}
		// formatData is called even for null, so the text is empty but the recorded default is
		// whatever the delegate returns for null.
		String s = mImpl.formatData(o);
		if(o!=null) {
			setText(s);
		} else {
			setText("");
		}
		// Recording the formatted text as default and marking the field clean keeps a programmatic
		// set from counting as a user edit.
		mAttribImpl.setDefault(s);
		mAttribImpl.setClean();
		revalidate();
	}
		
	public Object getLightData()
	{
		// While secondary currency is displayed this is the converted text, not mPrimaryData.
		return getText();
	}
					
	public String getDataDescriptor()
	{
		String desc;
		// A RemoteException yields a null descriptor instead of propagating.
		try {
			desc = getDisplayFieldDescription();
		} catch (RemoteException e) {
			desc = null;
		}
		return desc;
	}			   
						   
	public void setHelpID(String s)
	{
		mImpl.setHelpID(s);
	}			   
								   
	public String getHelpID()
	{
		return mImpl.getHelpID();
	}			   

	public void resetToDefault()
	{
		// A null default leaves the text unchanged, but the attribute state is still reset.
		String s = (String)mAttribImpl.getDefault();
	    if (s != null) {
			setText(s);
	    }
		mAttribImpl.resetToDefault();
	}

	public void clear()
	{
		setText("");
		mAttribImpl.clear();
	}
	
	public void setRequired(boolean b)
	{
		mAttribImpl.setRequired(b);
	}
	
	public boolean isRequired()
	{
		return mAttribImpl.isRequired();
	}
	
	public boolean isError()
	{
		return mAttribImpl.isError();
	}

	public void setError(boolean b)
	{
		mAttribImpl.setError(b);
		// With input tracking on, setInputTracking already attached the listener, so it is left
		// alone; otherwise setting an error attaches it and clearing the error detaches it.
		// Removing before adding keeps it registered once.
		if (!isInputTracking()) {
		    if (b) {
			if (dirtyListener == null) {
			    dirtyListener = new PDirtyHandlerText(this, mAttribImpl);
			}
			getDocument().removeDocumentListener(dirtyListener);
			getDocument().addDocumentListener(dirtyListener);
		    } else if (dirtyListener != null) {
			getDocument().removeDocumentListener(dirtyListener);
		    }
		}
	}
	
	public void setInputTracking(boolean b)
	{
		// Reads the previous tracking state, because mAttribImpl is updated only on the last line;
		// setDefault makes the current text the baseline for dirtiness.
		if (!isInputTracking() && b) {
			if (dirtyListener == null) {
			    dirtyListener = new PDirtyHandlerText(this, mAttribImpl);
			}
			getDocument().removeDocumentListener(dirtyListener);
			getDocument().addDocumentListener(dirtyListener);
			setDefault();
		} else if (!b && dirtyListener != null) {
			getDocument().removeDocumentListener(dirtyListener);
		}
		mAttribImpl.setInputTracking(b);
	}
	
	public boolean isInputTracking()
	{
		return mAttribImpl.isInputTracking();
	}
	
	public void setClean()
	{
		mAttribImpl.setClean();
	}
	
	public boolean isDirty()
	{
		return mAttribImpl.isDirty();
	}
	
	public void setDefault()
	{
		mAttribImpl.setDefault(getText());
	}
	
	public boolean isCurrencyDisplay() 
	{
		return mAttribImpl.isCurrencyDisplay();
	}

	public void setCurrencyDisplay(boolean b) 
	{
		mAttribImpl.setCurrencyDisplay(b);
	}
	
    /**
     * Only the first toggle saves the displayed text as primary: with "100" shown, a toggle saves
     * "100", and a second toggle while secondary is shown keeps "100". The flag is cleared around
     * setLightData so the converted value is shown as it is, not stored as primary and converted
     * again.
     */
    public Object togglePrimaryToSecondary(int mPrimaryCur, int mSecondaryCur) throws RemoteException {
		Object o;
		if (!displayingSecondaryCurrency) mPrimaryData = getLightData();
		this.mPrimaryCur = mPrimaryCur;
		this.mSecondaryCur = mSecondaryCur;
		o = ((PFieldBean)mImpl.getController()).togglePrimaryToSecondary(mPrimaryCur, mSecondaryCur);
		displayingSecondaryCurrency = false;
		setLightData(o);
		displayingSecondaryCurrency = true;
		return o;
	}
    
    public void revertToPrimary(int mPrimaryCur) throws RemoteException {
    	// Clearing the flag first makes setLightData display the saved primary value without
    	// converting it.
    	displayingSecondaryCurrency = false;
    	setLightData(mPrimaryData);
	}


	/**
	 * Viewdata change event. Currently empty.
	 */
	public void viewDataChange(PViewDataChangeEvent e) throws RemoteException
	{
	}
	
    /**
     * A forced response sends the text whenever the field is editable, visible and enabled, even
     * if it is clean or empty. Otherwise a tracked clean field sends nothing, FOR_DIRTY sends even
     * an empty string, and other reasons send only non-empty text. On RemoteException the event is
     * told this component is invalid.
     */
    public void collectData(PCollectDataEvent e)
	{
		try {
			if(getModelFieldDescription()==null) return;
			String data;
			data = getText();
			PModelHandle mh = e.getModel();
			if (e.forceResponse() && isEditable() && isVisible() && isEnabled()) {
			    PClientContext.getServices().setModelField(mh, getModelFieldDescription(), data);
			} else if (isEditable() && isVisible() && isEnabled()) {
			    if (isInputTracking() && !isDirty()) {
					return;
			    }
			    // for reason 5 empty text is sent as well
			    if (e.getReason() == PCollectDataEvent.FOR_DIRTY) {
					if (data != null) {
			    	    PClientContext.getServices().setModelField(mh, getModelFieldDescription(), data);
					}
			    } else if (data != null && data.length() > 0) {
			        PClientContext.getServices().setModelField(mh, getModelFieldDescription(), data);
			    }
			}
		} catch (RemoteException r) {
			r.printStackTrace();
			e.setInvalidComponent(this);
		}
	}
    
	public void setText(String s) {
		super.setText(s);
		// Moving the caret to the start keeps the beginning of a long value in view after each
		// set.
		setCaretPosition(0);
	}

		
	/**
	 * Transient fields are not written by Java serialization.
	 */
	protected transient PFieldDelegate mImpl;
	/**
	 * Value restored by revertToPrimary; the two currency codes are reused by setLightData to
	 * convert new values while secondary is shown.
	 */
	protected Object  mPrimaryData;
	protected int	  mPrimaryCur;
	protected int	  mSecondaryCur;
	protected boolean displayingSecondaryCurrency;
	
	private transient PComponentAttributeImpl	mAttribImpl;

	private transient PDirtyHandlerText dirtyListener;
	
	/**
	 * Design-time holders for the description and format properties, returned only when
	 * Beans.isDesignTime() is true.
	 */
	private String modFD = "";
	private String dispFD = "";
    private String formatVal = "{0}";
    private static final String DEFAULT_FORMAT = "{0}";

}
