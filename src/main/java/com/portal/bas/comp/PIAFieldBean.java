/*
 * Controller bean for a single field component, which also serves as its own light component. A
 * model handle arrives through update, propertyChange or a type-1 property notice. update then
 * reads one value from it, using the display specification when set and otherwise the field
 * specification. It records the value in a collecting handle under the data descriptor and hands
 * it to setField. getLightData and setLightData route through getField and setField and turn a
 * RemoteException into null or no action, so light-mode callers never see it.
 */
package com.portal.bas.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PCachedContext;
import com.portal.bas.PCollectingModelHandle;
import com.portal.bas.PFieldControllerBean;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

/**
 * This class specifies the default behavior of a Field component.
 */

public class PIAFieldBean extends PFieldControllerBean implements PropertyChangeListener, PLightComponent
{
    public PIAFieldBean() throws RemoteException
    {
    }

    /**
     * Uses the display field description, or the model field description when the display one is
     * null or empty; a RemoteException yields null instead of propagating.
     */
    public String getDataDescriptor()
    {
        try {
            String disp = getDisplayFieldDescription();
            if ( disp == null || disp.length() == 0 ) {
                disp = getModelFieldDescription();
            }  
            return disp;
        } catch (RemoteException x) {
            return null;
        }
    }
    public Object getLightData()
    {
        try {
            return getField();
        } catch (RemoteException x) {
            return null;
        }
    }
    public void setLightData(Object data)
    {
        try {
            setField(data);
        } catch (RemoteException x) {
            // do nothing
        }
    }
    
    public void update(int dataType, Object data) 
      throws RemoteException
    {
    	Object value = null;
        PModelHandle fldval = null;
        // type 1 carries a property name instead of a model handle
        if (dataType == 1) {
            String topPaneName = (String)data;

                // Only a change of displayFieldDescription triggers a reload; any other property
                // name returns before mFList is touched, and the reload reuses the current model
                // handle.
                if (!topPaneName.equals("displayFieldDescription"))
                    return;
                fldval = getModel();
        } else {
      	    fldval = (PModelHandle) data;
        }

    	if (fldval == null) return;
        mFList = fldval;

    	if (DefaultLog.doLog(8)) {
    	    DefaultLog.log(this, 8, "Field.update - data=" + fldval + " spec=" + getFieldSpec());
    	}

    	if (fldval == null) return;

    	try {
            // The display specification takes priority; when neither specification is set, the
            // method returns with mFList updated but no field value set.
            PFieldSpecification spec = getDisplaySpec();
            if (spec == null) {
                spec = getFieldSpec();
            }
    	    if (spec == null) return;

            value = getFieldWithRestriction(fldval, spec);
    
    	    if (DefaultLog.doLog(8)) {
        		DefaultLog.log(this, 8, "Field.update - got " + value);
    	    }
            if ( fldval instanceof PCollectingModelHandle ) {
                // A collecting handle is keyed by getDataDescriptor, so it receives the display
                // name when one is set and the model name otherwise.
                String fname = getDataDescriptor();
                ((PCollectingModelHandle)fldval).setValue(fname, value);
                if (DefaultLog.doLog(8)) {
                    DefaultLog.log(this, 8, "Collected field " + fname + " val=" + value);
                }
            }
    	    // Unlike a plain controller, the value is applied through setField for collecting
    	    // handles as well, not only for ordinary ones.
    	    setField(value);
    	} catch (PBadFieldDescriptionException x) {
            if (DefaultLog.doLog(8)) {
                DefaultLog.log(this, 2, x);
            }
            // The cause is logged only when level-8 logging is on, and the caller always gets a
            // RemoteException keyed "error.baddesc".
            throw new RemoteException("error.baddesc", x);
    	} catch (EBufException x) {
            throw createClientException(x);
        } catch (Exception x) {
            if (DefaultLog.doLog(8)) {
                DefaultLog.log(this, 2, x);
            } 
            // A RemoteException from the lookup is not rethrown: the field is cleared with
            // setField(null). Any other exception is wrapped in a new RemoteException.
            if (!(x instanceof RemoteException)) { 
                throw new RemoteException("", x);
            } else {
                setField(null);
            }
    	}
    }

    /*
     * Get data selected from search choice.
     */
    public Object getSelectionDataFor(String fieldName, int opHint)
	  throws RemoteException
    {
	// Only the "field" name is served; its value is read from the FList that the app controller's
	// connection maps to the current model, using the field specification.
	if (fieldName.equals("field")) {
	    PCachedContext ci = getAppController().getConnection();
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
        // Only "modelHandleProperty" has a listener; it is posted through the app controller with
        // this bean as both source and listener, and any other name gets null.
        if (propName.equals("modelHandleProperty")) { 
            return getAppController().postEventListener(this, this);
        }
        return null;
    }
    
    /**
     * Sets the FList handle.
     */
    public void propertyChange(PropertyChangeEvent event) 
    {
        String prop = event.getPropertyName();
        // Any property other than modelHandle is ignored, and a RemoteException from setModel is
        // swallowed, so the model stays as it was.
        if (prop.equals("modelHandle")) {
            try {
                setModel((PModelHandle) event.getNewValue());
            } catch (RemoteException x) {
            }
        }
    }
}
