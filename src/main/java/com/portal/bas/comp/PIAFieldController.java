/*
 * Field controller that reads one value from a model handle and passes it to its view as a
 * data-change event named "field". PIAEnumField.viewDataChange applies such an event through
 * setLightData. update selects the display specification, or else the field specification, and
 * extracts the value with getFieldWithRestriction. For a collecting handle it stores the value
 * under the displayField or modelField property and fires no event. The connection comes straight
 * from getConnection, both for selection lookups and for posting the model-handle listener.
 */
package com.portal.bas.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PCollectingModelHandle;
import com.portal.bas.PFieldController;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.bas.PModelHandle;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

/**
 * This class specifies the default behavior of a PField component.
 */
public class PIAFieldController extends PFieldController implements PropertyChangeListener
{
    /*
     * Constructor.
     */
    public PIAFieldController() throws RemoteException
    {
    }

    
    /*
     * Sets the data for the component.
     */
    public void update(int dataType, Object data) 
      throws RemoteException
    {
	// type 1 carries no model handle
	if (dataType == 1) {
	    return;
	}
	PModelHandle fldval = (PModelHandle) data;
        // The handle is stored before the null check, so a null update clears mFList and then
        // returns.
        mFList = fldval;
	if (DefaultLog.doLog(8)) {
	    DefaultLog.log(this, 8, "Field.update - data=" + fldval + " spec=" + getFieldSpec());
	}

	if (fldval == null) return;

	try {

            // Display specification first, field specification as fallback; with neither, no value
            // is stored and no event fires.
            PFieldSpecification spec = getDisplaySpec();
            if (spec == null) {
                spec = getFieldSpec();
            }
	    if (spec == null) return;
    
	    Object value = getFieldWithRestriction(fldval, spec);
	      
	    if (DefaultLog.doLog(8)) {
                  DefaultLog.log(this, 8, "Field.update - got " + value);
	    }

            if ( fldval instanceof PCollectingModelHandle ) {
                // The key is the displayField property, falling back to modelField when that is
                // null or empty.
                String fname = (String)getProperty( "displayField" );
                if ( fname == null || fname.length() == 0 ) {
                    fname = (String)getProperty( "modelField" );
                }
                ((PCollectingModelHandle)fldval).setValue(fname, value);
                if (DefaultLog.doLog(8)) {
                    DefaultLog.log(this, 8, "Collected field " + fname + " val=" + value);
                }
            } else {
    	        // Only non-collecting handles notify the view; the data name "field" is what the
    	        // view's viewDataChange matches on.
    	        fireDataChangeEvent("field", value);
            }
	} catch (PBadFieldDescriptionException x) {
            if (DefaultLog.doLog(8)) {
                DefaultLog.log(this, 2, x);
            }
            throw new RemoteException("error.baddesc", x);
    	} catch (EBufException x) {
            // The EBufException is replaced by a RemoteException keyed "error.infranet" that
            // carries no cause.
            throw new RemoteException("error.infranet");
        } catch (Exception x) {
            if (DefaultLog.doLog(8)) {
                DefaultLog.log(this, 2, x);
            } 
            // A nested RemoteException clears the view by firing an empty string; other exceptions
            // are wrapped and rethrown.
            if (!(x instanceof RemoteException)) { 
                throw new RemoteException("", x);
            } else {
	            fireDataChangeEvent("field", "");
            }
	}
    }

    /*
     * Get data selected from search choice.
     */
    public Object getSelectionDataFor(String fieldName, int opHint)
	  throws RemoteException
    {
	// Only "field" returns data, looked up in the FList for the current model with the field
	// specification; other names yield null.
	if (fieldName.equals("field")) {
	    PInfranetConnectionImpl ci = getConnection();
	    try {
		return ci.getModelField((FList)ci.lookupModel(getModel()),
					getFieldSpec());
	    } catch (EBufException x) {
		throw createClientException(x);
	    }
	} else {
	    return null; 
	}
    }

    /**
     * Override this method to return a Remote object specific to the listeners
     * name.
    */
    public Object getRemoteListenerHandle(String propName)
      throws RemoteException
    {
        // The listener for "modelHandleProperty" is posted on the controller's own connection;
        // other names get null.
        if (propName.equals("modelHandleProperty")) { 
            return getConnection().postEventListener(this, this);
        }
        return null;
    }
    
    /**
     * Sets the FList handle.
     */
    public void propertyChange(PropertyChangeEvent event) 
    {
        String prop = event.getPropertyName();
        // Only modelHandle changes reach setModel; a RemoteException there is swallowed.
        if (prop.equals("modelHandle")) {
            try {
                setModel((PModelHandle) event.getNewValue());
            } catch (RemoteException x) {
            }
        }
    }
}
