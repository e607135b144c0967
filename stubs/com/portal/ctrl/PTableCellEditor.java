// Stand-in for the outside class com.portal.ctrl.PTableCellEditor (not in the first commit): a
// table cell editor for one kind of value (text, integer, decimal, currency, choice or date).
// Only the members the library calls.
package com.portal.ctrl;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class PTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	public static final int TEXT = 0;
	public static final int INTEGER = 1;
	public static final int DECIMAL = 2;
	public static final int CURRENCY = 3;
	public static final int CHOICE = 4;
	public static final int DATE = 5;

	private final int mType;
	private final JComponent mComp;
	/** For CHOICE: value kept in the model → text shown. */
	private Hashtable mEnum = new Hashtable();

	public PTableCellEditor(int type) {
		mType = type;
		switch (type) {
		case INTEGER: mComp = new IntegerTextField(); break;
		case DECIMAL: mComp = new DecimalTextField(); break;
		case CURRENCY: mComp = new CurrencyTextField(); break;
		case CHOICE: mComp = new JComboBox(); break;
		case DATE: mComp = new DateSelector(false); break;
		default: mComp = new JTextField();
		}
		if (mComp instanceof JTextField)
			((JTextField) mComp).addActionListener(e -> stopCellEditing());
	}

	/** The class of the values an editor of this type gives. */
	public static Class getClassType(int type) {
		switch (type) {
		case INTEGER:
		case CHOICE: return Integer.class;
		case DECIMAL:
		case CURRENCY: return BigDecimal.class;
		case DATE: return Date.class;
		default: return String.class;
		}
	}

	/** The editor type for values of class t; TEXT for any class without its own editor. */
	public static int getEditorType(Class t) {
		if (t == Integer.class) return INTEGER;
		if (t == BigDecimal.class) return DECIMAL;
		if (t == Date.class) return DATE;
		return TEXT;
	}

	public void setEnumValues(Hashtable map) {
		mEnum = map;
		if (mComp instanceof JComboBox) {
			JComboBox cb = (JComboBox) mComp;
			cb.removeAllItems();
			for (Object text : map.values())
				cb.addItem(text);
		}
	}

	public void setCurrencyFormat(NumberFormat nf) {
		if (mComp instanceof CurrencyTextField)
			((CurrencyTextField) mComp).setCurrencyFormat(nf);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (mComp instanceof JComboBox)
			((JComboBox) mComp).setSelectedItem(mEnum.get(value));
		else if (mComp instanceof DateSelector)
			((DateSelector) mComp).setDate((Date) value);
		else if (mComp instanceof CurrencyTextField && value instanceof Number)
			((JTextField) mComp).setText(((CurrencyTextField) mComp).getNumberFormat().format(value));
		else
			((JTextField) mComp).setText(value == null ? "" : value.toString());
		return mComp;
	}

	public Object getCellEditorValue() {
		switch (mType) {
		case INTEGER: return ((IntegerTextField) mComp).getValue();
		case DECIMAL:
		case CURRENCY: return ((DecimalTextField) mComp).getValue();
		case DATE: return ((DateSelector) mComp).getDate();
		case CHOICE:
			Object text = ((JComboBox) mComp).getSelectedItem();
			for (Object o : mEnum.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				if (e.getValue().equals(text))
					return e.getKey();
			}
			return null;
		default: return ((JTextField) mComp).getText();
		}
	}

	/** Editing goes on while the text is not a value of the editor's type. */
	public boolean stopCellEditing() {
		try {
			getCellEditorValue();
		} catch (IllegalArgumentException e) {
			return false;
		}
		return super.stopCellEditing();
	}
}
