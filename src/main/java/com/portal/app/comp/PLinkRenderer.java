package com.portal.app.comp;

import com.portal.bas.PFieldComponentRenderer;
import com.portal.ctrl.Link;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renders cell values as links, reusing one Link component for every cell.
 */
public class PLinkRenderer extends PFieldComponentRenderer
{
	private Link rendComp;
	private Color defaultLinkColor; 
	private Color defaultForeColor;

	/** creates a new PLinkRenderer. Uses the default format {0}
	 */
	public PLinkRenderer () {
		this("{0}");
	}

	/** creates a new PLinkRenderer using fmt to format the data
	 * @param fmt the format object to use in rendering
	 */
	public PLinkRenderer (String fmt) {
		super(fmt);
	}

	    /**
     * Returns the component used for drawing the cell.  This method is
     * used to configure the renderer appropriately before drawing.
     *
     * @param	table	the <code>JTable</code> that is asking the
     *			renderer to draw
     * @param	value	the value of the cell to be rendered.  It is
     *			up to the specific renderer to interpret
     *			and draw the value.for example,
     *			if value is the string "true", it could be rendered as a
     *			string or it could be rendered as a check box
     *			that is checked.  <code>null</code> is a
     *			valid value
     * @param	isSelected true if the cell is to be rendered with the
     *			selection highlighted; otherwise false
     * @param	hasFocus  if true, render cell appropriately.  For
     *			example, put a special border on the cell, if
     *			the cell can be edited, render in the color used
     *			to indicate editing
     * @param	row     the row index of the cell being draw.  When
     *			drawing the header, the value of
     *			<code>row</code> is -1
     * @param	col     the column index of the cell being draw
     */
	public Component getTableCellRendererComponent (JTable table, Object value, boolean iss, boolean hf, int row, int col) {
		// The cast expects the parent to return the Link built in getFormattedLabel.
		Link rc = (Link) super.getTableCellRendererComponent(table,value,iss,hf,row,col);
		// Selected cells use the table's selection foreground for both link and text. Other cells
		// get back the colors the Link had when it was first built.
		if (iss) {
			rc.setLinkColor(table.getSelectionForeground());
			// must set this separately for selection to work properly and not have this string displayed inside a colored box
			((JComponent)rc).setForeground(table.getSelectionForeground());
		} else {
			rc.setLinkColor(defaultLinkColor);
			((JComponent)rc).setForeground(defaultForeColor);
		}
		return rc;
	}

	    /**
     *
     * Return the formatted label without creating a component.
     *
     */
	public Component getFormattedLabel(Object value,Color fg) {
		// The default colors are captured once, here, before any cell changes them.
		if (rendComp == null) { // lazy evaluation
			rendComp = new Link();

			rendComp.setHorizontalAlignment(getHorizontalAlignment());
			defaultLinkColor = rendComp.getLinkColor();
			defaultForeColor = rendComp.getForeground();
		}

		// do the parent formatting.
		// this will tell us everything we need to know
		// except for color
		JLabel retval = (JLabel) super.getFormattedLabel(value,fg);

		// now set the various fields of our renderer
		rendComp.setText(retval.getText());
		// Foreground is not copied; getTableCellRendererComponent sets it from the selection
		// state.
		rendComp.setBackground(retval.getBackground());
		return rendComp;
	}
}
