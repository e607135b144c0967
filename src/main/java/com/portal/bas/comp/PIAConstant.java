package com.portal.bas.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PModelHandle;

import java.beans.Beans;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * A field that holds a fixed value.  It is hidden at run time and
 * writes its value into the model when data is collected.
 * Use {@link #setConstValue(Object)} to set the value.
 */
public class PIAConstant extends PIAReadOnlyField implements PCollectDataListener, Serializable {

	/**
	 * Creates a constant field with empty text.
	 */
	public PIAConstant() {
		super();
		// Shown only at design time; at run time the field is hidden.
		setText("");

		// hidden at run time; shown only in the designer
		if (!Beans.isDesignTime()) {
			setVisible(false);
		}
	}

	/**
	 * The object must have a {@link Object#toString() toString()} method that will render it correctly.
	 */
	public void setConstValue(Object aConst) {
		mConst = aConst;
		if (Beans.isDesignTime()) {
			// At design time the value must be non-null, or toString throws NullPointerException.
			setText(aConst.toString());
		}
	}

	/**
	 * May return null or the value set with {@link #setConstValue(Object)}
	 */
	public Object getConstValue() {
		return mConst;
	}

	/**
	 * Writes the constant value into the collected model
	 */
	public void collectData(PCollectDataEvent anEvent) {
		try {
			PModelHandle handle = (PModelHandle) anEvent.getModel();
			PClientServices cntx = PClientContext.getServices();
			// Uses the global client services; a value never set writes null under the field
			// description.
			cntx.setModelField(handle, getModelFieldDescription(), mConst);

		}
		catch (RemoteException re) {
			// A failed write is only printed; collection continues with the next child.
			re.printStackTrace();
		}
	}

	private Object mConst;
}
