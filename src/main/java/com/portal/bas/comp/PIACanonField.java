package com.portal.bas.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PModelHandle;

import java.rmi.RemoteException;

/**
 * Text field that also writes a canonical form of its text to an alternate model field. The
 * controller produces that form for the component's locale.
 */
public class PIACanonField extends PIATextField {
  
    String mAltFieldDesc;
    
    public PIACanonField(){
    }
    
    public void setAlternateFieldDescription(String altFieldDesc)throws RemoteException 
    {
    	String old = mAltFieldDesc;
    	mAltFieldDesc = altFieldDesc;
        firePropertyChange("alternateFieldDescription", old,mAltFieldDesc);
    }
    
    public String getControllerClassName()throws RemoteException {
        return "com.portal.bas.comp.PIACanonFieldBeanImpl";
    }
    
    public String getAlternateFieldDescription() throws RemoteException
    {
    	return mAltFieldDesc;
    }
    
     /**
     * Helper method to collect data into model
     * @param event com.portal.bas.PCollectDataEvent The event object which contains the model
     *				information and if the message must be forced to be sent to the model
     */
    public void collectData(PCollectDataEvent event){
        try{
            // Read-only, hidden or disabled fields write nothing. A tracked field that is clean
            // also returns, even when a response is forced.
            if(isEditable() && isVisible() && isEnabled()) 
            {
                if(isInputTracking() && !isDirty()){
		            return;
		        }
		        PModelHandle model = event.getModel();
                String val = getText();
                // Reason 1 writes only the canonical value, and only for non-empty text unless a
                // response is forced. Reasons 2 and 5 write the raw display text and then its
                // canonical form.
                PClientServices serv = PClientContext.getServices();
	            // Update both display and canonical field if need to
	            if(event.getReason() == PCollectDataEvent.FOR_SEARCHING && (val != null && val.length() > 0 || event.forceResponse())){
	                // Set the canconical value in the model 
	                val = ((PIACanonFieldBean)mImpl.getController()).canonicalize(this.getLocale().toString(),val);   
                    serv.setModelField(model,getAlternateFieldDescription(),val);
	            }
	            if(event.getReason() == PCollectDataEvent.FOR_STORING || event.getReason() == PCollectDataEvent.FOR_DIRTY){
                    if(val != null || event.forceResponse()){
                        serv.setModelField(model,getDisplayFieldDescription(),val);
                        // Set the canconical value in the model 
                        val = ((PIACanonFieldBean)mImpl.getController()).canonicalize(this.getLocale().toString(),val);   
                        // val now holds the canonical value; the display field has already
                        // received the raw text.
                        serv.setModelField(model,getAlternateFieldDescription(),val);
                    }
	            }
            }
        }
        catch(RemoteException exp){
            exp.printStackTrace();
            event.setInvalidComponent(this);
        }
    }
    
}
