/*
 * Callback interface that receives a PIASelectionEvent when a selection changes.
 */
package com.portal.bas;

import java.util.EventListener;

public interface PIASelectionListener extends EventListener {
	public void selectionChanged(PIASelectionEvent evt);
}
