/*
 * ACTION_PERFORMED event that carries an arbitrary data object alongside its command string,
 * readable through getData.
 */
package com.portal.bas;

import java.awt.event.ActionEvent;
import java.io.Serializable;

public class PIADataActionEvent extends ActionEvent implements Serializable {
	private Object mData;

	public PIADataActionEvent(Object source, String actionCommand, Object data) {
		super(source, ActionEvent.ACTION_PERFORMED, actionCommand);
		mData = data;
	}

	public Object getData() {
		return mData; 
	}

}
