// Stand-in for the outside class com.portal.pfc.ui.plaf.PortalTableHeaderUI (not in the first
// commit): a table header UI whose header cells can be marked as sort buttons.
package com.portal.pfc.ui.plaf;

import java.awt.Cursor;

import javax.swing.plaf.basic.BasicTableHeaderUI;

public class PortalTableHeaderUI extends BasicTableHeaderUI {

	/** Sortable columns show a hand cursor over the header. */
	public void setSortableColumns(boolean sortable) {
		header.setCursor(sortable ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
	}
}
