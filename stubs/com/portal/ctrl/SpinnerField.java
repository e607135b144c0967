// Stand-in for the outside class com.portal.ctrl.SpinnerField (not in the first commit): an integer
// text field with up and down buttons, kept at or above a minimum. Only the members the library calls.
package com.portal.ctrl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SpinnerField extends JPanel {

	protected IntegerTextField mComp;
	private int mMinimum;

	/**
	 * @param comp the field that shows the value
	 * @param stacked whether the up and down buttons are stacked or side by side
	 */
	public SpinnerField(IntegerTextField comp, boolean stacked) {
		mComp = comp;
		// subclasses may ignore setLayout, so the spinner sets its own layout directly
		super.setLayout(new BorderLayout());
		add(mComp, BorderLayout.CENTER);
		JPanel buttons = new JPanel(stacked ? new GridLayout(2, 1) : new GridLayout(1, 2));
		JButton up = new JButton("+");
		JButton down = new JButton("-");
		up.addActionListener(e -> step(1));
		down.addActionListener(e -> step(-1));
		buttons.add(up);
		buttons.add(down);
		add(buttons, BorderLayout.EAST);
		mComp.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { fireStateChanged(); }
			public void removeUpdate(DocumentEvent e) { fireStateChanged(); }
			public void changedUpdate(DocumentEvent e) { }
		});
		mComp.setText(String.valueOf(mMinimum));
	}

	private void step(int by) {
		Object v = getValue();
		int next = Math.max(mMinimum, (v == null ? mMinimum : ((Integer) v).intValue()) + by);
		setValue(Integer.valueOf(next));
	}

	public Object getValue() {
		return mComp.getValue();
	}

	/** Shows the value: an Integer, a BigDecimal (cut to its integer part) or a numeric String. */
	public void setValue(Object value) {
		if (value instanceof BigDecimal)
			value = Integer.valueOf(((BigDecimal) value).intValue());
		mComp.setText(value == null ? "" : value.toString().trim());
	}

	public int getMinimumValue() {
		return mMinimum;
	}

	/** Sets the minimum and shows it as the value. */
	public void setMinimumValue(int min) {
		mMinimum = min;
		setValue(Integer.valueOf(min));
	}

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void fireStateChanged() {
		ChangeEvent ev = new ChangeEvent(this);
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class))
			l.stateChanged(ev);
	}
}
