/*
 * Renders a spreadsheet column header as a bold label. When its column is marked as the sorting
 * column, it also shows the table's ascending or descending sort icon. Each paint sets the text
 * and picks the icon from the two flags. It then sizes the icon-text gap so the icon sits near the
 * column's right edge. setSelected changes the direction and forces the header and table to re-lay
 * out and repaint.
 */
package com.portal.bas.comp;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

class InternalHeaderRenderer extends DefaultTableCellRenderer
{

	public InternalHeaderRenderer(PIASpreadSheet table)
	{
		super();
		this.table = table;
		setVerticalTextPosition(SwingConstants.CENTER);
		setHorizontalAlignment(LEFT);
		setHorizontalTextPosition(SwingConstants.LEFT);
		setBorder(new CompoundBorder(UIManager.getBorder("TableHeader.cellBorder"), new EmptyBorder(0, 2, 0, 0)));
		Component tablecell = table.getTableHeader();
		// Without a table header no fonts or metrics are set, so fm stays null and setSortIcon
		// never touches the icon-text gap.
		if(tablecell != null)
		{
			font = tablecell.getFont();
			// Style 1 is Font.BOLD, so the label keeps the header font's face and size but is
			// drawn bold; its metrics are later used to measure label width.
			selFont = new Font(font.getName(), 1, font.getSize());
			fm = getFontMetrics(selFont);
			setFont(selFont);
		}
	}

	public void setSortingColumn(boolean flag)
	{
		sortingColumn = flag;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setText(value != null ? value.toString() : "");
		setSortIcon(value, column);
		return this;
	}

	public void setSortIcon(Object obj, int column)
	{
		int iconwidth = 0;
		if(sortingColumn)
		{
			if(isAscending)
			{
				setIcon(table.getAscendingSortIcon());
				iconwidth = table.getAscendingSortIconWidth();
			} else
			{
				setIcon(table.getDescendingSortIcon());
				iconwidth = table.getDescendingSortIconWidth();
			}
		} else
		{
			setIcon(null);
		}
		if(fm != null)
		{
			int strwidth = fm.stringWidth(obj != null ? obj.toString() : "");
			int tablecellwidth = table.getColumnModel().getColumn(column).getWidth();
			int insets = 10;
			// Example: a 120-pixel column, a 50-pixel label and a 16-pixel icon give 120 - (50 +
			// 16 + 10) = 44 pixels of gap, which pushes the icon, placed right of the text, toward
			// the column edge.
			int gap = tablecellwidth - (strwidth + iconwidth + insets);
			if(gap < 0)
				setIconTextGap(- gap);
			else
				setIconTextGap(gap);
		}
	}

	/**
	 * Records the sort direction; the invalidate, layout and repaint calls that follow make the
	 * header show the matching icon straight away.
	 */
	public void setSelected(boolean isAscending)
	{
		this.isAscending = isAscending;
		invalidate();
		if(getParent() != null)
		{
			getParent().invalidate();
			getParent().doLayout();
			getParent().validate();
		}
		table.getTableHeader().validate();
		table.getTableHeader().repaint();
		table.repaint();
	}

	public boolean isAscending()
	{
		return isAscending;
	}

	private FontMetrics fm;
	private Font selFont;
	private Font font;
	private PIASpreadSheet table;
	private boolean sortingColumn;
	private boolean isAscending;

}
