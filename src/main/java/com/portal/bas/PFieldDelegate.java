/*
 * Component delegate that keeps a field's display format string and help ID, and lazily builds the
 * message formatter that turns field data into text. Setting a new format clears the cached
 * formatter. getFormatter then rebuilds it on next use, with the component's locale when the
 * wrapped object is an AWT Component. formatData, setCurrencyFormat and getRenderer all go through
 * getFormatter first, so they see the current format.
 */
package com.portal.bas;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.help.CSH;

public class PFieldDelegate extends PComponentDelegate implements Serializable {
	

	public PFieldDelegate(PAppFieldComponent comp)  throws RemoteException {
	    super(comp);
	}

	
	public void setDisplayFieldFormat(String format)
	throws RemoteException {
		if (format == null) 
		    throw new NullPointerException();

		mFieldForm = format;
		// Dropping the cached formatter makes the next getFormatter call build one from the new
		// format string.
		mFormat = null;
	}
	
	public String getDisplayFieldFormat()
	throws RemoteException {
		return mFieldForm;
	}
	public void setHelpID(String id) {
	     mHelpID = id;

	     //if we have a help broker, we let java handle the hookup
	     if( PClientContext.getServices().getHelpBroker() != null) {
		     // The help ID is attached to the component only when a help broker exists and the
		     // wrapped object is a Component; otherwise it is just stored.
		     if (mDel instanceof Component) {
			CSH.setHelpIDString((Component)mDel, mHelpID);
	     	    }
	     }
	 }

	public String getHelpID() {
		return mHelpID;
	}

	public PInfranetMessageFormat getFormatter()
	throws IllegalComponentStateException {
            if (mFieldForm == null) {
                // With no format string, the static "{0}" formatter is shared by every such
                // delegate, so setCurrencyFormat here changes it for all of them.
                mFormat = DEF_FORMATTER;
            }
            else if (mFormat == null) {
                Locale loc = null;
                if (mDel instanceof Component) {
                    loc = ((Component)mDel).getLocale();
                } else {
                    loc = Locale.getDefault();
                }
                mFormat = new PInfranetMessageFormat(mFieldForm, loc);
            }
            return mFormat;
        }


	public void setFormatter(PInfranetMessageFormat pf) {
            mFormat = pf;
        }
	public String formatData(Object data) 
	throws IllegalComponentStateException {

		String str = null;

		PInfranetMessageFormat format = getFormatter();			
		
		// A Vector or array supplies the argument list. Any other value, including null, becomes
		// the single argument {0}.
		if (data instanceof Vector) {
			str = format.format((Vector)data);
		} else if (data instanceof Object[]) {
			str = format.format((Object[])data);
		} else {
			str = format.format(new Object[]{data});
		}
		return str;
	}
	
	public void setCurrencyFormat(NumberFormat nf) {
            getFormatter();
            mFormat.setCurrencyFormat(nf);
        }
	public PFieldComponentRenderer getRenderer() 
	throws IllegalComponentStateException {
            getFormatter();
	    // The renderer receives this same formatter instance, so later currency changes made
	    // through this delegate reach it too.
	    return new PFieldComponentRenderer(mFormat);
	}
	private static PInfranetMessageFormat DEF_FORMATTER = 
	         new PInfranetMessageFormat("{0}", Locale.getDefault());

    private String mFieldForm = null;
    private String mHelpID;
    /**
     * Transient, so it is null after deserialization and getFormatter rebuilds it from mFieldForm.
     */
    private transient PInfranetMessageFormat mFormat;
}
