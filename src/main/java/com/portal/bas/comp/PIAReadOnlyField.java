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
import com.portal.bas.PInfranetMessageFormat;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.common.PCurrencyFormatter;

import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Read-only label bound to a model field. Values go to the controller and appear as formatted
 * text, while the raw value stays in mValue for getValue and collectData.
 */
public class PIAReadOnlyField extends JLabel implements PCollectDataListener,
        PAppFieldComponent, PLightComponent, PComponentAttribute, Serializable {

    public PIAReadOnlyField() {
        super();
        // A RemoteException during setup is printed, so construction never throws it.
        try {
            mImpl = new PFieldDelegate(this);
            mAttribImpl = new PComponentAttributeImpl(this);
            mImpl.register();
            displayingSecondaryCurrency = false;
        } catch (RemoteException rex) {
            rex.printStackTrace();
        }

        
    }


    /**
     * release resources
     */

    public void unregister() throws RemoteException {
        // Controller specifications are released before the delegate unregisters.
        if ((mImpl !=null) && (mImpl.getController() != null)){
            PFieldControllerBean ctrler = (PFieldControllerBean)mImpl.getController();
            ctrler.releaseSpecifications();
        }
        mImpl.unregister(); 
        mAttribImpl=null;
    }


    public void setModelHandle(PModelHandle handle) throws RemoteException {
        // Light components have no controller model, so the handle is ignored.
        if (isLight()) {
            return;
        } else {
            try {
                // A veto skips both setModel and the change event; viewDataChange below still
                // runs.
                fireVetoableChange("modelHandle", null, handle);
                mImpl.getController().setModel(handle);
                firePropertyChange("modelHandle", null, handle);
            } catch (PropertyVetoException ex) {
            }
            viewDataChange(null);
        }
    }


    public PModelHandle getModelHandle() throws RemoteException {
        if (isLight()) {
            return null;
        } else {
            return mImpl.getController().getModel();
        }
    }


    public boolean isLight() throws RemoteException {
        return mImpl.isLight();
    }


    public String getControllerClassName() throws RemoteException {
        return "com.portal.bas.comp.PIAFieldBean";
    }


    public Vector getTools() {
        return mImpl.getTools();
    }


    public void setResourceName(String name) {
        mImpl.setResourceName(name);
    }


    public String getResourceName() {
        return mImpl.getResourceName();
    }


    public Remote getRemoteComponent() {
        return mImpl.getRemoteComponent();
    }


    /** 
     * set the description of the model field that this component works with
     * @param modFD the description of the model field> 
     *  Ex : E/ACCOUNT_INFO/ACCOUNT_NO[0].NAME should be the value of modFD if the 
     *  component works on the ACCOUNT_NO.NAME field 
     */
    public void setModelFieldDescription(String modFD) throws RemoteException {
        // Fired with a null old value, so listeners hear of every call. At design time only the
        // local copy is kept; at run time the controller holds the value.
        firePropertyChange("modelFieldDescription", null, modFD);
        if (Beans.isDesignTime() == true) {
            this.modFD = modFD;
        } else {
            ((PFieldBean) mImpl.getController()).setModelFieldDescription(modFD);
        }
    }


    /** 
     * get the description of the model field that this component works with
     * @return the description of the model field. Ex : E/ACCOUNT_INFO/ACCOUNT_NO[0].NAME
     *  should be the return value if the component works on the ACCOUNT_NO.NAME
     *  field
     */
    public String getModelFieldDescription() throws RemoteException {
        if (Beans.isDesignTime() == true) {
            return this.modFD;
        } else {
            return ((PFieldBean) mImpl.getController()).
                    getModelFieldDescription();
        }
    }


    /** 
     * set the description of the data that this component would hold and display
     * @param dispFD the description of the data to be retained by this component
     * The component would present itself as an opaque black box to the calling classes.
     * This shall only be used while setting descriptions of Read Only fields
     */
    public void setDisplayFieldDescription(String dispFD) throws
            RemoteException {
        firePropertyChange("displayFieldDescription", null, dispFD);
        if (Beans.isDesignTime() == true) {
            this.dispFD = dispFD;
        } else {
            ((PFieldBean) mImpl.getController()).setDisplayFieldDescription(
                    dispFD);
        }
    }


    /** 
     * retrieve the description of the data that this component would hold and display
     * @return the description of the data to be retained by this component
     * The component would present itself as an opaque black box to the calling classes.
     * This shall only be used while getting descriptions of Read Only fields
     */
    public String getDisplayFieldDescription() throws RemoteException {
        if (Beans.isDesignTime() == true) {
            return this.dispFD;
        } else {
            return ((PFieldBean) mImpl.getController()).
                    getDisplayFieldDescription();
        }
    }

    
    /** 
     * persist the format  in which the field's display data would be presented
     * @param formatVal The format to use for the display data. The format rules are
     * MessageFormat specifications
     */
    public void setDisplayFieldFormat(String formatVal) throws RemoteException {
        // Unlike the description setters, no property change is fired here.
        if (Beans.isDesignTime() == true) {
            this.formatVal = formatVal;
        } else {
            mImpl.setDisplayFieldFormat(formatVal);
        }
    }
    

    /**
     * retrieve the custom format of the field's display data
     * @return The format to use for the display data. The format rules are
     * MessageFormat specifications
     */
    public String getDisplayFieldFormat() throws RemoteException {
        if (Beans.isDesignTime() == true) {
            return this.formatVal;
        } else {
            return mImpl.getDisplayFieldFormat();
        }
    }
    
    

    /** 
     * persist the AssociatedClass of the model field that this component works with
     * @param className The AssociatedClass of the model field
     */
    public void setAssociatedClass(String className) throws RemoteException {
        // Goes to the controller at design time too, unlike the description setters.
        firePropertyChange("associatedClass", null, className);
        ((PFieldBean) mImpl.getController()).setAssociatedClass(className);
    }
  
    
    /** 
     * get the AssociatedClass of the model field that this component works with
     */
    public String getAssociatedClass() throws RemoteException {
        return ((PFieldBean) mImpl.getController()).getAssociatedClass();
    }
    

    /** 
     * persist the data with this component
     */
    public void setField(Object data) throws RemoteException {
        // Same path as setValue, so the controller value and the text are updated together.
        setValue(data);
    }

    /** 
     * get the data attached with this component
     */
    public Object getField() throws RemoteException {
        return getValue();
    }

    public void setHelpID(String helpID) {
        mImpl.setHelpID(helpID);
    }


    public String getHelpID() {
        return mImpl.getHelpID();
    }

    

    public void resetToDefault() {
        // The default must be a String; it is shown again before the attribute state is reset.
        Object o = mAttribImpl.getDefault();
        if (o!=null) setText((String)o);
        mAttribImpl.resetToDefault();
    }
    
    
    public void clear() {
        mAttribImpl.clear();
    }
    
    
    public boolean isRequired() {
        return mAttribImpl.isRequired();
    }
    
    
    public void setRequired(boolean required) {
        mAttribImpl.setRequired(required);
    }
    
    
    public boolean isError(){
        return mAttribImpl.isError();
    }
    
    
    public void setError(boolean error) {
        mAttribImpl.setError(error);
    }
    
    
    public void setInputTracking(boolean inputTrack){
        mAttribImpl.setInputTracking(inputTrack);
    }
    
    
    public boolean isInputTracking() {
        // always reports no input tracking
        return false;
    }
    
    
    public void setClean() {
        mAttribImpl.setClean();
    }
    
    
    public boolean isDirty(){
        return mAttribImpl.isDirty();
    }
    
    
    public void setDefault(){
        // The current label text becomes the default that resetToDefault shows again.
        mAttribImpl.setDefault(getText());
    }
    
    
    public void setCurrencyDisplay(boolean currencyDisplay) {
        mAttribImpl.setCurrencyDisplay(currencyDisplay);
        if (currencyDisplay) {
            try {
                // The format in use is saved before switching to the currency format and is
                // restored when currency display is turned off.
                mOriginalFormatVal = getDisplayFieldFormat();
                setDisplayFieldFormat("{0,number,currency}");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            if (mOriginalFormatVal != null) {
                try {
                    setDisplayFieldFormat(mOriginalFormatVal);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
        
    public boolean isCurrencyDisplay() {
        return mAttribImpl.isCurrencyDisplay();
    }

    public Object togglePrimaryToSecondary(int primaryCurrencyType,
            int secondaryCurrencyType) throws RemoteException {
        Object obj=null;
        
        // -1 means no primary currency: the current value is only shown again with the secondary
        // formatter, and the secondary flag is left as it was.
        if(primaryCurrencyType != -1){
            // The primary value and both currency types are kept so setLightData can convert new
            // values and revertToPrimary can restore the old one. While a secondary currency is
            // shown, the primary value is already kept, and the controller, which holds the
            // converted value, gets it back before converting again.
            if (displayingSecondaryCurrency)
                ((PFieldBean) mImpl.getController()).setField(mPrimaryData);
            else
                mPrimaryData = getLightData();
            mPrimaryCur = primaryCurrencyType;
            mSecondaryCur = secondaryCurrencyType;
            
            obj = ((PFieldBean) mImpl.getController()).
                          togglePrimaryToSecondary(primaryCurrencyType,
                          secondaryCurrencyType);
            displayingSecondaryCurrency = false;
        }else{
            obj = getLightData();
        }
        PCurrencyFormatter f = PCurrencyFormatter.getInstance(secondaryCurrencyType);
        // The secondary formatter is set before setLightData so the new text uses it.
        mImpl.setCurrencyFormat(f);  
        if(obj!=null)      
            setLightData(obj);
        // Cleared before and set only after setLightData, so that call stores the converted value
        // as is instead of converting it a second time.
        if(primaryCurrencyType!=-1)
            displayingSecondaryCurrency = true;
        return obj;
    }
    
    public void revertToPrimary(int primaryCurrencyType) throws RemoteException{
        // Cleared first so setLightData stores the saved primary value without converting it.
        displayingSecondaryCurrency = false;
        PCurrencyFormatter f = PCurrencyFormatter.getInstance(primaryCurrencyType);
        mImpl.setCurrencyFormat(f);
        setLightData(mPrimaryData);
    }  
    
  /*=========================== Overriding methods of PIAFieldComponent  ===============*/  
    public void viewDataChange(PViewDataChangeEvent evt) throws RemoteException {
    }

    /* ================ Overriding methods of PLightComponent ==================== */
    // Accepts whatever parameter value given. It then formats it based on 
    // its format and calls setText(). But if no value (null) passed, it 
    // sets the txt to "" 
    public void setValue(Object value) {
        setLightData(value);
    }


    private String formatData(Object data){
                    
        String formattedValue = null;
        try {
            // An IllegalArgumentException from the configured format falls back to a plain {0}
            // format; the old formatter is put back afterwards so later values use the configured
            // format again.
            formattedValue = mImpl.formatData(data);
        }catch(IllegalArgumentException ia){
        // we got an exception while formatting....
        // do system default formatting 
                try {
                    PInfranetMessageFormat oldFormat = mImpl.getFormatter();
                    mImpl.setDisplayFieldFormat("{0}");
                    // A second IllegalArgumentException here is not caught and reaches the caller.
                    formattedValue = mImpl.formatData(data);
                    mImpl.setFormatter(oldFormat);
                }catch(RemoteException rex){
                    rex.printStackTrace();
                }        
        }
        return formattedValue;
    }


  public Object getValue() {
        // Return the non-formatter value itself.
        return mValue;
    }
    
    public String getDataDescriptor(){
    	try { 
            String dsdDescrID = getDisplayFieldDescription();
            return dsdDescrID;
        } catch (RemoteException rex) {
            return null; 
        }	
    }
    
    /*===== Overriding methods of PIALightComponent =========================*/
    public void setLightData(Object data) {
        if (displayingSecondaryCurrency){
            mPrimaryData = data; // have to keep this as lightdata could be 
                                 // setting the primary everytime
            try{
                ((PFieldBean) mImpl.getController()).setField(data);
                // In secondary mode the incoming value counts as primary: the controller gets it
                // unconverted, while the text and mValue get the converted value.
                data= ((PFieldBean) mImpl.getController()).
                    togglePrimaryToSecondary(mPrimaryCur,
                        mSecondaryCur);
            }catch(RemoteException re){}
        }else{
            // RemoteExceptions are swallowed; the text and mValue are still updated.
            try{
                ((PFieldBean) mImpl.getController()).setField(data);
            }catch(RemoteException re){}
        }
        
        String formattedValue = formatData(data);
        
        // Null shows as empty text whatever the formatter returns.
        if (data != null) {
            setText(formattedValue);
        } else {
            setText("");
        }
        // Keeps the unformatted value; in secondary mode this is the converted one.
        mValue = data;
        
        revalidate(); // because otherwise if the text we are now setting is 
                     // larger then the prev text, then the prev text portions 
                     // are being clipped out   
    }


    public Object getLightData() {
        // Return the non-formatter value itself.
        return mValue;
    }


    /** 
     * Specifies whether the data elements of the Light Component are 
     * "collectable" or not. This is used by the SetCollectController. If the
     * associated ContentArea uses the SetCollectController, and this method
     * returns true, the data would be collected into the 
     * assoicated PModelHandle by such a controller.
     * @param isCollectable whether the data is collectable.
     */
    public void setDataCollectable(boolean isCollectable) {
        mCollectable = isCollectable;
    }


    /** 
     * Returns whether the light data is collectable or not
     * @return whethere the data is collectable.
     */

    public boolean isDataCollectable() {
        return mCollectable;
    }


    /**
     * Collects the light data elements. Invoked automatically by the
     * SetCollectEvent on it being fired in the SetCollectController.
     */
    public void collectData(PCollectDataEvent evt) {
        // Only collectable fields write to the model.
        if (!mCollectable) {
            return;
        }
        try {
            PModelHandle hdl = evt.getModel();
            // The raw value, not the displayed text, is written under the model field description:
            // the primary one while a secondary currency is shown.
            PClientContext.getServices().setModelField(hdl, 
                getModelFieldDescription(), displayingSecondaryCurrency ? mPrimaryData : mValue);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    
    
    private boolean mCollectable = false;
    /**
     * formatVal, modFD and dispFD are read only at design time; at run time the delegate and the
     * controller hold these values.
     */
    private String formatVal = "{0}";   
    /**
     * Transient, so it is not serialized with the label.
     */
    private transient PFieldDelegate mImpl; // component delegate  
    private String modFD = "";  // field descriptor in the persistant format for the Model object
    private String dispFD = "";  // field descriptor in the ASN format for the Display object 
    private Object mValue; 
    protected Object mPrimaryData;
    protected int mPrimaryCur;
    protected int mSecondaryCur;
    private static final String DEFAULT_FORMAT = "{0}";
    private transient PComponentAttributeImpl mAttribImpl;
    private String mOriginalFormatVal;
    /**
     * True while the label shows a value converted to the secondary currency; setLightData then
     * converts each new value.
     */
    private boolean displayingSecondaryCurrency = false;
    
}
