package com.portal.bas.comp;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

/** Table UI with its own focus handler, which repaints the selected cell
  * on focus changes and skips the repaint on focus gain for empty tables.
  */
class PIASpreadSheetTableUI extends BasicTableUI
{
    protected JTable iTable;

    public PIASpreadSheetTableUI()
    {
        super();
    }

    public void installUI(JComponent c)
    {
        super.installUI(c);
        // FocusHandler reads iTable only when a focus event arrives, so it may be created inside
        // super.installUI before this assignment.
        iTable = table;
    }

    protected FocusListener createFocusListener()
    {
        return new FocusHandler();
    }

    /** Repaints the selected cell when the table gains or loses focus.
      */
    public class FocusHandler implements FocusListener
    {
        private void repaintAnchorCell()
        {
            int row = iTable.getSelectedRow();
            int column = iTable.getSelectedColumn();

            Rectangle dirtyRect = iTable.getCellRect(row, column, false);
            iTable.repaint(dirtyRect);
        }

        public void focusGained(FocusEvent e)
        {
            // With no rows there is no selected cell, so gaining focus has nothing to repaint;
            // losing focus still repaints whatever selection remains.
            if (iTable.getRowCount() <= 0)
            {
                return;
            }
            repaintAnchorCell();
        }

        public void focusLost(FocusEvent e)
        {
            repaintAnchorCell();
        }
    }
}
