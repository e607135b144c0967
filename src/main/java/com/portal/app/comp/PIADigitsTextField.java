package com.portal.app.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PModelHandle;
import com.portal.bas.comp.PIAIntegerField;

import java.rmi.RemoteException;

/**
 * The <b>PIADigitsTextField</b> is an integer field that stores its text
 * in the model as entered.
 * <p>
 * This VBC can be thought of as a sub-class of JTextField extended to include
 * application specific information and behavior required for basic
 * interface components.  VBC= Visual BeanBox Components.
 * </P>
 */


public class PIADigitsTextField extends PIAIntegerField {

	public PIADigitsTextField() {
		super();
	}

	/**
   * Non-BTI implementation for clear Model.
   */
	public void clear() {
		super.clear();
		// Clears the shown text as well as whatever super.clear() resets.
		setText("");
	}

	/**
   * Non-BTI implementation of collect Data.
   * When input tracking is on, only sets the modelFieldDescription if the field is dirty.
   * Can force a response by setting event.forceResponse()
   */
  public void collectData(PCollectDataEvent ev) {
    try {
      if (getModelFieldDescription() == null) return;
			PModelHandle poid = ev.getModel();
  		String value = getText();
			// forceResponse writes the text even when it is empty and ignores dirty tracking.
			// Otherwise, with input tracking on, a clean field writes nothing. Reason 5 writes
			// empty text too, and other reasons write only non-empty text. Every write needs the
			// field editable, visible and enabled.
			if ((ev.forceResponse())&&(isEditable()&&isVisible()&&isEnabled())) {
   			PClientContext.getServices().setModelField(poid, getModelFieldDescription(), value);
			} else if (isEditable()&&isVisible()&&isEnabled()) {
        if ((isInputTracking())&&(!isDirty())) return;
        if (ev.getReason()==5) {
					if (value != null) {
        	  PClientContext.getServices().setModelField(poid, getModelFieldDescription(), value);
					}
				} else {
					if ((value != null) && (value.length()>0)) {
        	  PClientContext.getServices().setModelField(poid, getModelFieldDescription(), value);
					}
				}
			}
    } catch (RemoteException e) {
      e.printStackTrace();
      ev.setInvalidComponent(this);
    }
	}
}
