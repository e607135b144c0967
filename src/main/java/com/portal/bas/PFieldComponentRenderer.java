package com.portal.bas;

import java.awt.Color;
import java.awt.Component;
import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/**  Formatter and renderer for PField in tables and lists */
public class PFieldComponentRenderer extends JLabel implements ListCellRenderer, TableCellRenderer {
    /**
     * Shared by every cell this renderer paints; the public setters replace it or change it in
     * place.
     */
    private PInfranetMessageFormat mFormat;

    public PFieldComponentRenderer(String fieldFormat) {
	mFormat = new PInfranetMessageFormat(fieldFormat);
	setOpaque(true); // otherwise the background color is not painted
    }

    public PFieldComponentRenderer(String fieldFormat, Locale loc) {
	mFormat = new PInfranetMessageFormat(fieldFormat, loc);
	setOpaque(true); // otherwise the background color is not painted
    }

    /**
     * The locale comes from the component when it is an AWT Component, otherwise from the JVM
     * default. If reading the format throws RemoteException, an IllegalStateException carrying it
     * is thrown.
     */
    public PFieldComponentRenderer(PFieldComponent comp) {
	try {
	    Locale loc = null;
	    if (comp instanceof Component) {
		loc = ((Component)comp).getLocale();
	    } else {
		loc = Locale.getDefault();
	    }
	    mFormat = new PInfranetMessageFormat(comp.getDisplayFieldFormat(), loc);
	    setOpaque(true); // otherwise the background color is not painted
	} catch (RemoteException re) {
	    throw new IllegalStateException("Could not read the display field format", re);
	}
    }

    public PFieldComponentRenderer(PInfranetMessageFormat format) {
	mFormat = format;
	setOpaque(true); // otherwise the background color is not painted
    }

    public void setDisplayFormat(PInfranetMessageFormat mf) {
	mFormat = mf;
    }

    public void setDisplayFormat(String format) {
	mFormat = new PInfranetMessageFormat(format);
    }
    public void setDisplayFormat(String format, Locale loc) {
	mFormat = new PInfranetMessageFormat(format, loc);
    }
    public void overrideCurrencySymbol (String newSymbol) {
        mFormat.overrideCurrencySymbol(newSymbol);
    }
    // for JLists
    public Component getListCellRendererComponent(JList list,
                                           Object value,            // value to display
                                           int index,               // cell index
                                           boolean isSelected,      // is the cell selected
                                           boolean cellHasFocus)    // the list and the cell have the focus
    {
	// A selected cell always uses the list's selection colours.
	if (isSelected) {
	    setBackground(list.getSelectionBackground());
	    setForeground(list.getSelectionForeground());
	}
	else {
	    setBackground(list.getBackground());
	    setForeground(list.getForeground());
	}
	// A focused cell gets a line border in the list's foreground colour. Other cells get an empty
	// border of the same 1-pixel width, so the text does not shift when focus moves.
	return getFormattedLabel(value, cellHasFocus ? list.getForeground() : null);
    }
    // for JTables
     public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
	 if (isSelected) {
	     setBackground(table.getSelectionBackground());
	     setForeground(table.getSelectionForeground());
	 }
	
	 else {
             // Striping applies only when rowColor1 is set. If only rowColor1 is set, every row
             // uses it. If both are set, rows 1 and 3 get rowColor1 and rows 0 and 2 get
             // rowColor2.
             if (rowColor1 != null) {
                 if (rowColor2 == null) // all the same color
                     setBackground(rowColor1);
                 else { // odd rows are different colored than even...
                     if ((row & 0x01) != 0)
                         setBackground(rowColor1);
                     else
                         setBackground(rowColor2);
                 }
             }
             else
                 setBackground(table.getBackground());

	     setForeground(table.getForeground());
         }
	 return getFormattedLabel(value, hasFocus ? table.getForeground() : null);
    }

    /**
     * Leaves rowColor2 as it was, so a second colour set earlier keeps the rows striped.
     */
    public void setRowBackground(Color color) {
        rowColor1 = color;
    }

    public void setRowBackground(Color color1, Color color2) {
        rowColor1 = color1;
        rowColor2 = color2;
    }

     /** Fetch the data as it would be displayed on screen */
     public String getDisplayedData(Object obj) {
         Component c = getFormattedLabel(obj, null);
         if (c instanceof JLabel) {
             return ((JLabel)c).getText();
         } else if (c instanceof JButton) {
             return ((JButton)c).getText();
         }
         return obj.toString();
     }

     /** gets the component that displays the formatted data.
      * If border is not null, the label will have a line border of that color. */
     protected Component getFormattedLabel(Object value, Color border) {
        // Both borders are 1 pixel wide so the cell layout is the same with or without focus.
        if (border != null)
            setBorder(BorderFactory.createLineBorder(border,1));
        else
            setBorder(BorderFactory.createEmptyBorder(1,1,1,1));

        // Null never reaches the formatter and shows as an empty cell.
        if (value == null) { // lets not assume BigNulls for now
            setText("");
            return this;
        }
// Each value may be a PModelHandle - we just want to display its type.
	 String str = null;
         // A Vector or an array supplies the whole argument list, so element 0 fills {0}, element
         // 1 fills {1}, and so on. Any other value becomes the single argument {0}.
         if (value instanceof Vector) {
	     str = mFormat.format((Vector)value);
	 } else if (value instanceof Object[]) {
	     str = mFormat.format((Object[])value);
	 }
         else {
             // A model handle is shown by its type rather than by the handle object itself.
             if (value instanceof PModelHandle)
                 value = ((PModelHandle)value).getType();

	     str = mFormat.format(new Object[]{value});
         }
	 setText(str);
	return this;
    }
    /** setCurrencyFormat
    @param nf The currency NumberFormat used to display currency; ignored if null
    */
    public void setCurrencyFormat(NumberFormat nf) {
		// Does nothing when there is no format yet or when nf is null.
		if( mFormat == null)
			return;
		if( nf != null)
			mFormat.setCurrencyFormat(nf);
	}
   /**
    * Null means the table's own background is used.
    */
   private Color rowColor1 = null;
   private Color rowColor2 = null;
}
