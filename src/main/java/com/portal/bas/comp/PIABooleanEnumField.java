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

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Check box bound to an integer model field. Selected maps to mTrueValue and unselected to
 * mFalseValue, which are 1 and 0 unless changed.
 */
public class PIABooleanEnumField extends JCheckBox implements PAppFieldComponent,PLightComponent,PComponentAttribute,PCollectDataListener,ItemListener, Serializable {
 
    // Bean data
    private String modFD = "";
    private String dispFD = "";
    int mTrueValue;
    int mFalseValue;
    private String formatVal = DEFAULT_FORMAT;
    private static final String DEFAULT_FORMAT = "{0}";


    // Local variables
    private transient PFieldDelegate mImpl;
    private transient PComponentAttributeImpl mAttribImpl; 


    public PIABooleanEnumField(){
        // The true and false values are assigned before register, so a RemoteException there
        // leaves them at 1 and 0.
        try {
            mTrueValue = 1;
            mFalseValue = 0;
            mImpl = new PFieldDelegate(this);
			mAttribImpl = new PComponentAttributeImpl(this);
            mImpl.register();
        }
        catch (RemoteException rex) { rex.printStackTrace(); } 
    }

    public void unregister()throws RemoteException {
		mImpl.unregister();
        // After unregister the attribute methods can no longer be used, since they all go through
        // mAttribImpl.
        mAttribImpl = null;
    }
    
     /** Set the component's model */
    public void setModelHandle(PModelHandle handle)throws RemoteException {

    	// If light we do not support model
    	if (isLight())
    	{
	    	return;	
    	}    	
        try {
            fireVetoableChange("modelHandle", null, handle);
            mImpl.getController().setModel(handle);
            firePropertyChange("modelHandle", null, handle);
        }
        catch (PropertyVetoException e) {}
        // Reset all data because no longer in same model and
        // not set on controller
        viewDataChange(null);  
    }

    /** Get the model handle for the component */
    public PModelHandle getModelHandle()throws RemoteException {
        
    	// If light we do not support model
    	if (isLight())
    	{
	    	return null;	
    	}  
        return mImpl.getController().getModel();
    }

    /** Return true if component is light weight */
    public boolean isLight()throws RemoteException {
    	return mImpl.isLight();
    }
    
    /** Return class name of the controller for the component */
    public String getControllerClassName()throws RemoteException {
        // Controller class created for this component. The controller is cast to PFieldBean in the
        // accessors below.
        return "com.portal.bas.comp.PIAFieldBean";
    }
    
    public Vector getTools(){
        return mImpl.getTools();
    }
    
    /** Set the name of the ClientSide Resource to use */
    public void setResourceName(java.lang.String resourceName){
        mImpl.setResourceName(resourceName);
    }
    /** Get the name of the ClientSide Resource to use */
    public java.lang.String getResourceName(){
        return mImpl.getResourceName();
    }

    /** Get the Remote Component if component is registered */
    public Remote getRemoteComponent(){
        return mImpl.getRemoteComponent();
    }

    /** Set the field name in the model to corrispond to the component.  */
    public void setModelFieldDescription(String modFD)throws RemoteException {
        firePropertyChange("modelFieldDescription", null, modFD);
        // At design time the value is only kept locally; at run time it is handed to the
        // PFieldBean controller. The change event fires first, always with a null old value.
        if (Beans.isDesignTime()) {
            this.modFD = modFD;
        }
        else {
            PFieldBean bean = (PFieldBean) mImpl.getController();
            bean.setModelFieldDescription(modFD);
        }
    }

    /** Get the field name in the model that corrispond to the component. */
    public String getModelFieldDescription()throws RemoteException {
        if ( Beans.isDesignTime() ) {
            return modFD;
        }
        else {
            PFieldBean bean = (PFieldBean) mImpl.getController();
            return bean.getModelFieldDescription();
        }
    }

    /** Set the field name in the model that holds the textual representation of the component. */
    public void setDisplayFieldDescription(String dispFD)throws RemoteException {
        firePropertyChange("displayFieldDescription", null, dispFD);
        if ( Beans.isDesignTime() ) {
            this.dispFD = dispFD;
        }
        else {
            PFieldBean bean = (PFieldBean) mImpl.getController();
            bean.setDisplayFieldDescription(dispFD);
        }
    }

    /** Get the field name in the model that holds the textual representation of the component. */
    public String getDisplayFieldDescription()throws RemoteException {
        if ( Beans.isDesignTime() ) {
            return dispFD;
        }
        else {
            PFieldBean bean = (PFieldBean) mImpl.getController();
            return bean.getDisplayFieldDescription();
        }
    }
    
    /** Set the format of the field displayed on the component. */
    public void setDisplayFieldFormat(String formatVal) throws RemoteException {
        // Unlike the field descriptions, a format change fires no property change event.
        if ( Beans.isDesignTime() ) {
            this.formatVal = formatVal;
        }
        else {
			mImpl.setDisplayFieldFormat(formatVal); 
        }
    }
    
    /** Get the format to be used to display the field.*/
    public String getDisplayFieldFormat()throws RemoteException {
        if ( Beans.isDesignTime() ) {
            return formatVal;
        }
        else {
            return mImpl.getDisplayFieldFormat(); 
        }
    }    
    
    /** Set the class name associated with the component. 
     *  Used in bidirectional binding with lists to determine container's 
     *  class type to pull out out of the current collection.*/
    public void setAssociatedClass(String className)throws RemoteException {
        // There is no design-time branch here, so this always needs a live controller.
        firePropertyChange("associatedClass", null, className);
        PFieldBean bean = (PFieldBean) mImpl.getController();
        bean.setAssociatedClass(className);
    }

    /** Get the class name associated with the component. */
    public String getAssociatedClass()throws RemoteException {
        PFieldBean bean = (PFieldBean) mImpl.getController();
        return bean.getAssociatedClass();
    }
   

    /** 
     * Set the field on the user interface component directly.
     * @param obj The object to set the user interface control to display.
     */       
    public void setField(Object obj) throws RemoteException {
        // Goes through setLightData, so setting a field also resets the default and clears the
        // dirty flag.
        setLightData(obj);
    }

    /** 
     * Get the field from the user interface component directly.
     * @return Object The value of the object from the user interface component.
     */
    public Object getField() throws RemoteException {
        return getLightData();
    }
    
    public void setLightData(Object dispObj) {
        // An Integer selects the box only when it equals mTrueValue, so any other number unselects
        // it. A Boolean is applied directly, and any other value, including null, leaves the
        // selection unchanged.
        if(dispObj instanceof Integer){
            this.getModel().setSelected(((Integer)dispObj).intValue() == mTrueValue);
        }
        else if(dispObj instanceof Boolean){
            this.getModel().setSelected((Boolean) dispObj);
        }
        // The displayed state becomes the new default, so data loaded here never counts as a user
        // change.
        setDefault();
        setClean();
        // Because we might not get a selected event if we selected from an 
        // event within a menu
        repaint();
    }

    public Object getLightData() {
        if(getModel().isSelected()){
            // Always returns one of the two configured Integers, never a Boolean.
            return new Integer(mTrueValue);
        }
        else{
            return new Integer(mFalseValue);
        }
    }
        
    public String getDataDescriptor(){
         try{
            // Null when the remote lookup fails.
            return this.getDisplayFieldDescription();
         }catch(RemoteException re){}
         return null;      
    }
    
    /**
	 * 
     * Set help ID.
     * @param helpID String
	 * 
     */
    public void setHelpID(String helpID){
        mImpl.setHelpID(helpID);
    }

    /**
     * Get help ID.
     * @return String
     */
    public String getHelpID(){
        return mImpl.getHelpID();
    }

	/**
	 * Sets field back to the default value and makes it clean.
	 */
	 public void resetToDefault(){
		// The default is the Boolean stored by setDefault or setInputTracking. A null default
		// leaves the selection as it is, though the attribute is still reset.
		Boolean defSelect = (Boolean) mAttribImpl.getDefault();
        if(defSelect != null){
            this.getModel().setSelected(defSelect.booleanValue());
        }
        mAttribImpl.resetToDefault(); 
     }

	/**
	 * Deselects the field and makes it clean.
	 */
	 public void clear(){
        // Always unselects, whatever the default is.
        this.getModel().setSelected(false);
        mAttribImpl.clear();
     }

    /**
     * Returns the current state of the required flag.
     * @return returns whether or not the component is required.
     */
	public boolean isRequired(){
		return mAttribImpl.isRequired();
    }

    /**
     * Set if the field is required or not 
     * @param required The required to set.
     */
	public void setRequired(boolean required){
		mAttribImpl.setRequired(required);
    }

    /**
     * Returns the current state of this error flag.
     * @return Returns the error.
     */
	public boolean isError(){
		return mAttribImpl.isError();
    }

    /**
     * Set the error state for the field 
     * @param error The error to set.
     */
	public void setError(boolean error){
		mAttribImpl.setError(error);
    }

    /**
     * Set whether or not to track user input changes or not
     * @param inputTracking The inputTracking to set.
     */
	public void setInputTracking(boolean inputTracking){
        // The listener is added and a default taken only when tracking goes from off to on, so
        // enabling twice adds no second listener. Turning tracking off removes the listener, and
        // Swing ignores removal of a listener that is absent.
        if(!isInputTracking() && inputTracking){
            // add item listener
            this.addItemListener(this);
            mAttribImpl.setDefault(new Boolean(this.isSelected()));
        }
        else if (!inputTracking){
            this.removeItemListener(this);
        }
        mAttribImpl.setInputTracking(inputTracking);
    }

    /**
     * Indicates whether or not the field should be check for user input changes
     * @return Returns the if tracking user input.
     */
	public boolean isInputTracking(){
		return mAttribImpl.isInputTracking();
    }

	public void setClean(){
		mAttribImpl.setClean();
    }

    /**
     * Returns the current state of the  dirty flag.
     * @return Returns if the field is dirty or not.
     */
	public boolean isDirty(){
		return mAttribImpl.isDirty();
    }

	public void setDefault(){
        // Stores the current selection as a Boolean; itemStateChanged compares against it.
        mAttribImpl.setDefault(new Boolean(this.isSelected()));
	}
	
	
	/**
     * Set the currency formatting on or off for this component. A true value
     * results in the component rendering a currency format if the data is 
     * numeric in nature.
     * @param isCurrency The isCurrency to set.
     */
	public void setCurrencyDisplay(boolean isCurrency){
        mAttribImpl.setCurrencyDisplay(isCurrency);
    }

    /**
     * Is this component currency formatting on.
     * @return Returns true if component is currency formatting.
     */
	public boolean isCurrencyDisplay(){
        return mAttribImpl.isCurrencyDisplay();
    }

	/**
	 * Not supported by this component; always null.
	 */
	public Object togglePrimaryToSecondary(int row,int column) throws java.rmi.RemoteException{
        return null;
    }
    
	public void revertToPrimary(int row)throws RemoteException{
        return;
    }

    /**
     * Sets the trueValue.
     * @param trueValue The trueValue to set
     */
    public void setTrueValue(int trueValue){
        mTrueValue = trueValue;
    }

    /**
     * Returns the trueValue.
     * @return int
     */
    public int getTrueValue(){
        return mTrueValue;
    }

    /**
     * Sets the falseValue.
     * @param falseValue The falseValue to set
     */
    public void setFalseValue(int falseValue){
        mFalseValue = falseValue;
    }

    /**
     * Returns the falseValue.
     * @return int
     */
    public int getFalseValue(){
        return mFalseValue;
    }

	public void viewDataChange(PViewDataChangeEvent event) throws RemoteException {
		try 
		{
            // Only "field" events change the box. Any exception while applying the data is
            // reported as error.display.
            if(event != null && event.getDataName().equals("field")){ 
                setLightData(event.getData());
            }
        }
		catch (Exception e) 
		{	
			PClientContext.getServices().errorMsg(this, "error.display", true);
        }
	}



	/**
	* Helper method to collect data into model
	* @param event com.portal.bas.PCollectDataEvent The event object which contains the model
	*				information and if the message must be forced to be sent to the model
	*/
	public void collectData(PCollectDataEvent event)
	{
	try
		{
			// If no model description return
			if (getModelFieldDescription() == null)
				return;
	    	
		    PModelHandle model = event.getModel();
		    // Starts at the false value. A hidden or disabled box writes nothing to the model.
		    Object val = new Integer(mFalseValue);
		    // Get field from the component
		    if (this.isVisible() && this.isEnabled()) 
		    {
	
        		// If tracking input and clean then no modification has occured
        		// so simply return because setting data will do no good because
        		// it has not changed and cause more traffic than necessary. 
        		if (isInputTracking() && !isDirty() && !event.forceResponse()) 
        			return;
		    
        		if(this.getModel().isSelected()){
		    	    val = new Integer(mTrueValue);
        		}
        		// Protect from null pointers
        		if (val != null || event.forceResponse()) 
        		{
					PClientContext.getServices().setModelField(model,getModelFieldDescription(),val);
        		}
		    }
        }
        catch(RemoteException exp){
        	// On a remote failure the trace is printed, the event names this box as invalid, and no
        	// model write happens.
        	exp.printStackTrace();
        	event.setInvalidComponent(this);
        }
	}        

	/**
	 * Any user change clears the error flag, then the field is marked dirty unless it is back at
	 * its default.
	 */
	public void itemStateChanged(ItemEvent evt) {
           // See if error need to be reset
        if (isError()) {
            setError(false);
        }
         // The listener is added only by setInputTracking, which stores a Boolean default first.
         // The unboxing here depends on that order.
         if(this.isSelected() == ((Boolean)mAttribImpl.getDefault()).booleanValue()){
            this.setClean();
         }
         else{
            mAttribImpl.setDirty();
         }
    }
}
