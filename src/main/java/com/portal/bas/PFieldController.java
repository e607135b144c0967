/*
 * Abstract component controller that keeps its "modelField" and "displayField" descriptions as
 * properties. Beside each one it stores a parsed field specification under the same name plus
 * "Spec". Subclasses read the parsed forms through getFieldSpec and getDisplaySpec.
 */
package com.portal.bas;

import com.portal.pcm.DefaultLog;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

public abstract class PFieldController extends PComponentControllerImpl {
	
	public PFieldController() 
	throws RemoteException {}

	public Object actionPerformed(ActionEvent event)
	throws RemoteException {
		return null;
	}
	
	/** 
		getFieldDescription	
		@return The field description
	    @exception RemoteException
	*/
	public String getFieldDescription() 
	throws RemoteException {
		return (String) getProperty("modelField");
	}
	/** 
		setProperty
		@param name The name of the property
		@param value The value of the property
		@exception RemoteException
	*/
	public void setProperty(String name, Object value)
	throws RemoteException {
		// Null values, and any property other than the two field descriptions, go straight to the
		// superclass with no parsing.
		if ((value == null) || 
			(!name.equals("modelField") && !name.equals("displayField"))) {
			super.setProperty(name, value);
			return;
		}
		
		if (!(value instanceof String)) {
			throw new IllegalArgumentException();
		}
		
		// try to create the spec
		try {
			// The spec is parsed before either property is stored, so a bad description leaves the
			// old values in place. For example, setProperty("displayField", "a,b") stores "a,b"
			// under "displayField" and a compound spec under "displayFieldSpec".
			PFieldSpecification spec = PFieldSpecFactory.createSpec((String) value);
			super.setProperty(name, value);
			super.setProperty(name + "Spec", spec);
			
		} catch (PBadFieldDescriptionException pbfde) {
			
			if (DefaultLog.doLog(2)) {
				DefaultLog.log(this, 2, pbfde);
			}
			// Parse failures reach callers as a RemoteException with the message key
			// "error.baddesc".
			throw new RemoteException("error.baddesc", pbfde);
		}
	}
	
	protected PDataFieldSpecification getFieldSpec(){
		try {
			return (PDataFieldSpecification) getProperty("modelFieldSpec");
		} catch (RemoteException re) {
			// Returns null when the property lookup throws, so callers must handle a null spec.
			return null;
		}
	}

	protected PFieldSpecification getDisplaySpec(){
		try{
			return (PFieldSpecification) getProperty("displayFieldSpec");
		} catch (RemoteException re) {
			return null;
		}
	}
}
