/*
 * AWT event with id 2002 that carries one or more selected model handles.
 */
package com.portal.bas;

import java.awt.AWTEvent;

public class PIASelectionEvent extends AWTEvent  {
	private PModelHandle[] mVals;

	public PIASelectionEvent(Object source, PModelHandle[] vals) {
		super(source, 2002);
		mVals = vals;
	}
	
	public PIASelectionEvent(Object source, PModelHandle val) {
		super(source, 2002);
		mVals = new PModelHandle[1];
		mVals[0] = val;
	}

	public boolean isSingleSelection() {
		// Throws NullPointerException if the event was built with a null array, while
		// getSingleSelection returns null for a null or empty array.
		return (mVals.length == 1);
	}

	public PModelHandle getSingleSelection() {
		if (mVals == null || mVals.length == 0) return null;
		return mVals[0];
	}

	public PModelHandle[] getSelection() {
		return mVals;
	}
}
