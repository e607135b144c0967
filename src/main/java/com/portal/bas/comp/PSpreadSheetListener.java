/*
 * Listener with a single callback that receives PSpreadSheetEvent objects through
 * selectionChanged.
 */
package com.portal.bas.comp;

import java.util.EventListener;

public interface PSpreadSheetListener extends EventListener {
       public void selectionChanged (PSpreadSheetEvent event);
}
