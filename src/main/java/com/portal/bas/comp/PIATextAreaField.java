/*
 * A multi-line text field that shows one model field and writes edited text back to the model.
 * Values come in through viewDataChange or setLightData, which format them with the field delegate
 * and then store the shown text as the attribute default and mark it clean. collectData reads the
 * current text and passes it to setModelField, following rules on forced response, editability,
 * dirty state and the collect reason. At design time the description and format properties are
 * kept in local fields; otherwise they go to the delegate or its controller. Currency toggling
 * saves the primary value and currency ids, so that setLightData converts incoming data while the
 * secondary currency is shown.
 */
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

import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JTextArea;

/**
 * An implementation for data entry.
 */
public class PIATextAreaField extends JTextArea implements PAppFieldComponent,
	PLightComponent, PComponentAttribute, PCollectDataListener, Serializable {
	
	/**
	 * Delegate that supplies the controller, formatting, tools, help ID and registration; most
	 * methods here forward to it.
	 */
	private transient PFieldDelegate mImpl;
	/**
	 * Holds the attribute state: default text, clean and dirty, required, error, input tracking
	 * and currency display.
	 */
	private transient PComponentAttributeImpl mAttribImpl;
	/**
	 * Created lazily by setError or setInputTracking and reused afterwards, so both methods add
	 * and remove the same listener instance.
	 */
	private transient PDirtyHandlerText dirtyListener;
	/**
	 * Value in the primary currency, saved while the secondary currency is shown and given back to
	 * setLightData by revertToPrimary.
	 */
	protected Object mPrimaryData;  
	/**
	 * Currency ids saved by togglePrimaryToSecondary and reused by setLightData for each
	 * conversion while the secondary currency is shown.
	 */
	protected int mPrimaryCur, mSecondaryCur;
	/**
	 * While true, setLightData treats incoming data as primary and displays its secondary-currency
	 * conversion.
	 */
	protected boolean displayingSecondaryCurrency;
	
	/** 
	 * Constructs a PIATextAreaField.
	 */
	public PIATextAreaField() {
		
		// A RemoteException from register is printed. The delegates are already assigned by
		// then, so the field still works locally.
		try {
			displayingSecondaryCurrency = false;
			mImpl = new PFieldDelegate(this);
			mAttribImpl = new PComponentAttributeImpl(this);
			mImpl.register();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * @see com.portal.bas.PRemoteComponent#unregister
     */
    public void unregister( ) throws RemoteException

		{ mImpl.unregister();
		
		  // if we get rid of the component, we no longer need an
		  // attribute implementation
		  mAttribImpl = null;
		}
		
	/**
	 * @see com.portal.bas.PRemoteComponent#setModelHandle
	 */
	public void setModelHandle( PModelHandle handle ) throws RemoteException
		{ if ( isLight() )
			return;
		  try {
			// If a listener vetoes, the controller model is not set and no after-event fires, but
			// viewDataChange below still runs.
			fireVetoableChange( "modelHandle", null, handle );
			mImpl.getController().setModel(handle);
			firePropertyChange( "modelHandle", null, handle );
		  } catch (PropertyVetoException e) { }
		  // Called with null, viewDataChange matches no branch and leaves the displayed text
		  // unchanged.
		  viewDataChange(null);
		}
	/**
	 * @see com.portal.bas.PRemoteComponent#getModelHandle
	 */
	public PModelHandle getModelHandle() throws RemoteException
	
		{if ( isLight() ) return null;
		 return mImpl.getController().getModel(); 
		} 
	/**
	 * @see com.portal.bas.PComponent#isLight
	 */
	public boolean isLight() throws RemoteException
	
		{return mImpl.isLight(); }
	
	/**
	 * @see com.portal.bas.PRemoteComponent#getControllerClassName
	 */
	public String getControllerClassName() throws RemoteException
		{ return "com.portal.bas.comp.PIAFieldBean"; }
	
	/**
	 * @see com.portal.bas.PClientComponent#getTools
	 */
	public Vector getTools() {
		return mImpl.getTools();
	}
	
	/**
	 * @see com.portal.bas.PRemoteComponent#setResourceName
	 */
	public void setResourceName( String aName )
		{ mImpl.setResourceName(aName); }
		
	/** 
	 * @see com.portal.bas.PRemoteComponent#getResourceName
	 */
	public String getResourceName()
		{ return mImpl.getResourceName(); }
	
	/** 
	 * @see com.portal.bas.PViewComponent#getRemoteComponent
	 */
	public Remote getRemoteComponent() { return mImpl.getRemoteComponent(); }

	/**
	 * @see com.portal.bas.PFieldBean#setModelFieldDescription
	 */
	public void setModelFieldDescription( String modFD )
		throws RemoteException {
		// let the delegate know beforehand
		firePropertyChange( "modelFieldDescription", null, modFD );
		// call now
		if ( Beans.isDesignTime() )
			this.modFD = modFD;
		else
			((PFieldBean)mImpl.getController())
				.setModelFieldDescription(modFD);
	}
		
	/**
	 * @see com.portal.bas.PFieldBean#getModelFieldDescription
	 */
	public String getModelFieldDescription() throws RemoteException
		{ if ( Beans.isDesignTime() )
			return modFD;
		  else
		  	return ((PFieldBean)mImpl.getController())
			 		.getModelFieldDescription(); 
		}

	/**
	 * @see com.portal.bas.PFieldBean#setDisplayFieldDescription
	 */
	public void setDisplayFieldDescription( String dispFD )
		throws RemoteException {
		// The event fires before the value is stored, with null as the old value.
		firePropertyChange( "displayFieldDescription", null, dispFD );
		// At design time no controller is used; the value lives in dispFD, and the getter returns
		// it from there.
		if ( Beans.isDesignTime() )
			this.dispFD = dispFD;
		else
			((PFieldBean)mImpl.getController())
				.setDisplayFieldDescription(dispFD);
	}
		
	/**
	 * @see com.portal.bas.PFieldBean#getDisplayFieldDescription
	 */
	public String getDisplayFieldDescription() throws RemoteException
		{ if ( Beans.isDesignTime() )
			return dispFD;
		  else
		  	return ((PFieldBean)mImpl.getController())
					.getDisplayFieldDescription(); 
		}

	/**
	 * @see com.portal.bas.PFieldBean#setDisplayFieldFormat
	 */
	public void setDisplayFieldFormat( String formatVal )
		throws RemoteException {
		// Unlike the descriptions, the format fires no property change, and at run time it goes to
		// the delegate rather than the controller.
		if ( Beans.isDesignTime() )
			this.formatVal = formatVal;
		else
			mImpl.setDisplayFieldFormat(formatVal);
	}
		
	/**
	 * @see com.portal.bas.PFieldBean#getDisplayFieldFormat
	 */
	public String getDisplayFieldFormat() throws RemoteException
		{ if ( Beans.isDesignTime() )
			return formatVal;
		  else
	     	return mImpl.getDisplayFieldFormat(); 
		}

	/**
	 * @see com.portal.bas.PFieldBean#setAssociatedClass
	 */
	public void setAssociatedClass( String className )
		throws RemoteException {
		// No design-time branch here: the controller is always called.
		firePropertyChange( "associatedClass", null, className );
		((PFieldBean)mImpl.getController()).setAssociatedClass(className);
	}
		
	/**
	 * @see com.portal.bas.PFieldBean#getAssociatedClass
	 */
	public String getAssociatedClass() throws RemoteException
		{ return ((PFieldBean)mImpl.getController()).getAssociatedClass(); }

	/**
	 * @see com.portal.bas.PAppFieldComponent#setField
	 */
	public void setField( Object data ) throws RemoteException {
		// setField and getField go through the light-data path, so data goes in formatted and
		// comes back as the raw text String.
		setLightData( data );
	}
	
	/**
	 * @see com.portal.bas.PAppFieldComponent#getField
	 */
	public Object getField() throws RemoteException {
		return getLightData();
	}
	
	/**
	 * @see com.portal.bas.PAppFieldComponent#getDataDescriptor
	 */
	public String getDataDescriptor() {
		// A RemoteException is swallowed, leaving the descriptor null.
		String desc = null;
		try {
			desc = getDisplayFieldDescription();
		} catch (RemoteException e) { }
		return desc;
	}
	
	/**
	 * @see com.portal.bas.PLightComponent#setLightData
	 */
	public void setLightData( Object data ) {
		// The data is stored as primary and handed to the controller with setField; the
		// controller's conversion, using the saved currency ids, is what gets displayed. If either
		// call throws, the unconverted data is displayed.
		if (displayingSecondaryCurrency) {
			mPrimaryData = data;
			try {
				((PFieldBean)mImpl.getController()).setField(data);
				data = ((PFieldBean)mImpl.getController()).togglePrimaryToSecondary(mPrimaryCur, mSecondaryCur);
			} catch (RemoteException e) { }
		}
		String val = mImpl.formatData(data);
		// Null data shows empty text, but the formatted value is still stored as the default
		// below.
		if (data != null) setText( val );
		else setText("");
		// The shown value becomes the default, so resetToDefault restores it and dirty tracking
		// measures later edits against it.
		mAttribImpl.setDefault( val );
		mAttribImpl.setClean();
		revalidate();
	}
	
	/**
	 * @see com.portal.bas.PLightComponent#getLightData
	 */
	public Object getLightData() {
		return getText();
	}
	
	/**
	 * @see com.portal.bas.PAppFieldComponent#setHelpID
	 */
	public void setHelpID( String helpID ) {
		mImpl.setHelpID( helpID );
	}
	
	/**
	 * @see com.portal.bas.PAppFieldComponent#getHelpID
	 */
	public String getHelpID() {
		return mImpl.getHelpID();
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#resetToDefault
	 */
	public void resetToDefault() {
		// A null default leaves the text untouched, but the attribute state is still reset.
		String val = (String)mAttribImpl.getDefault();
		if ( val != null )
			setText( val );
		mAttribImpl.resetToDefault();
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#clear
	 */
	public void clear() {
		setText("");
		mAttribImpl.clear();
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#isRequired
	 */
	public boolean isRequired() {
		return mAttribImpl.isRequired();
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#setRequired
	 */
	public void setRequired( boolean set ) {
		mAttribImpl.setRequired(set);
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#isError
	 */
	public boolean isError() {
		return mAttribImpl.isError();
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#setError
	 */
	public void setError( boolean set ) {
		mAttribImpl.setError(set);
		// With input tracking on, setInputTracking owns the dirty listener, so the error state
		// neither adds nor removes it. With tracking off, setting an error attaches the listener
		// so edits are noticed, and clearing the error detaches it.
		if ( !isInputTracking() ) {
			if ( set ) {
				if ( dirtyListener == null )
					dirtyListener = new PDirtyHandlerText( this, mAttribImpl );
				// Removing before adding keeps repeated calls from registering the listener twice.
				getDocument().removeDocumentListener(dirtyListener);
				getDocument().addDocumentListener(dirtyListener);
			} else {
				if ( dirtyListener != null )
					getDocument().removeDocumentListener(dirtyListener);
			}
		}
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#setInputTracking
	 */
	public void setInputTracking( boolean set ) {
		// This runs only when tracking goes from off to on; the current text becomes the default,
		// so isDirty compares later edits against it. Turning tracking off removes the listener
		// even if an error had added it.
		if ( !isInputTracking() && set ) {
			if ( dirtyListener == null )
				dirtyListener = new PDirtyHandlerText( this, mAttribImpl );
			getDocument().removeDocumentListener(dirtyListener);
			getDocument().addDocumentListener(dirtyListener);
			setDefault();
		} else if ( !set && dirtyListener != null )
			getDocument().removeDocumentListener(dirtyListener);
		// The flag is updated last, so the isInputTracking check above still sees the old state.
		mAttribImpl.setInputTracking(set);
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#isInputTracking
	 */
	public boolean isInputTracking() {
		return mAttribImpl.isInputTracking();
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#setClean
	 */
	public void setClean() {
		mAttribImpl.setClean();
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#isDirty
	 */
	public boolean isDirty() {
		return mAttribImpl.isDirty();
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#setDefault
	 */
	public void setDefault() {
		mAttribImpl.setDefault(getText());
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#isCurrencyDisplay
	 */
	public boolean isCurrencyDisplay() {
		return mAttribImpl.isCurrencyDisplay();
	}
	
	/**
	 * @see com.portal.bas.PComponentAttribute#setCurrencyDisplay
	 */
	public void setCurrencyDisplay( boolean isCurrencyDisplay ) {
		mAttribImpl.setCurrencyDisplay(isCurrencyDisplay);
	}
	
	/**
	 * @see com.portal.bas.PAppFieldComponent#togglePrimaryToSecondary
	 */
	public Object togglePrimaryToSecondary(int primaryId, int secondaryId) throws RemoteException {
		// The shown text is saved as the primary value before conversion, so revertToPrimary can
		// restore it.
		mPrimaryData = getLightData();
		mPrimaryCur = primaryId;
		mSecondaryCur = secondaryId;
		Object newObj = ((PFieldBean)mImpl.getController()).togglePrimaryToSecondary(primaryId, secondaryId);
		// The flag is still false during this call, so the already converted value is displayed as
		// it is and not converted a second time.
		setLightData(newObj);
		displayingSecondaryCurrency = true;
		return newObj;
	}
	/**
	 * @see com.portal.bas.PAppFieldComponent#revertToPrimary
	 */
	public void revertToPrimary(int currencyId) throws RemoteException {
		// The flag is cleared first, so setLightData shows the saved primary value without
		// converting it.
		displayingSecondaryCurrency = false;
		setLightData(mPrimaryData);
	}
	
	/**
	 * Always returns false, so this text area does not manage focus.
	 */
	public boolean isManagingFocus() {
	
		return false;
	}
	
	/**
	 * @see com.portal.bas.PViewComponent#viewDataChange
	 */
	public void viewDataChange( PViewDataChangeEvent aChange )
		throws RemoteException {
		try {
			// Only events named "field" change the display; others are ignored. Any exception
			// while formatting or displaying is reported with the "error.display" key.
			if ( aChange != null && aChange.getDataName().equals("field") ) {
				Object obj = aChange.getData();
				String val = mImpl.formatData(obj);
				if (obj != null) setText( val );
				else setText("");
				// set default
				mAttribImpl.setDefault(val);
				mAttribImpl.setClean();
				revalidate();
			}
		} catch ( Exception e ) {
			PClientContext.getServices().errorMsg( this, "error.display", true );
		}
	}
	
	/** 
	 * @see com.portal.bas.PCollectDataListener#collectData
	 */
	public void collectData( PCollectDataEvent collect ) {
		// With a forced response, the text is written whatever its state. Otherwise only an
		// editable, visible and enabled field contributes, and with tracking on an unchanged field
		// is skipped. For FOR_DIRTY even empty text is written; for any other reason only
		// non-empty text is. For example, empty text collected for another reason writes nothing.
		try {
			// if no mod field, return
			if ( getModelFieldDescription() == null )
				return;
			// get the model
			PModelHandle mH = collect.getModel();
			String val = getText();
			// check for forced response
			if ( collect.forceResponse() ) {
				PClientContext.getServices().setModelField(
					mH, getModelFieldDescription(), val );
			} else if ( isEditable() && isVisible() && isEnabled() ) {
				if ( isInputTracking() && !isDirty() )
					return;
				else if ( collect.getReason() == PCollectDataEvent.FOR_DIRTY ) {
					if ( val != null )
						PClientContext.getServices().setModelField(
							mH, getModelFieldDescription(), val );
				} else if ( (val != null) && (val.length() > 0) )
					PClientContext.getServices().setModelField(
						mH, getModelFieldDescription(), val );
			}
		} catch ( RemoteException e ) { e.printStackTrace(); collect.setInvalidComponent( this ); }
	}
	
	/**
	 * Design-time storage for the properties that otherwise live in the controller or delegate;
	 * the format starts as DEFAULT_FORMAT.
	 */
	private String modFD = "";
	private String dispFD = "";
	private String formatVal = DEFAULT_FORMAT;
	private static final String DEFAULT_FORMAT = "{0}";
}
