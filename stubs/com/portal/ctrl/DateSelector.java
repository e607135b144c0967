// Stand-in for the outside class com.portal.ctrl.DateSelector (not in the first commit): a date text
// field with an optional pop-up to pick the date. Only the members the library calls.
package com.portal.ctrl;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateSelector extends JPanel {

	protected JTextField dateTF = new JTextField(10);
	/** When set, a year typed with two digits is read as the nearest year of this century. */
	protected boolean normalizeYear = true;
	private final DateFormat mFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	public DateSelector(boolean includePopup) {
		super.setLayout(new BorderLayout());
		mFormat.setLenient(false);
		add(dateTF, BorderLayout.CENTER);
		if (includePopup) {
			JButton pick = new JButton("...");
			pick.addActionListener(e -> {
				Date d;
				try {
					d = getDate();
				} catch (IllegalArgumentException iae) {
					d = null;
				}
				JSpinner spinner = new JSpinner(new SpinnerDateModel(d == null ? new Date() : d, null, null, Calendar.DAY_OF_MONTH));
				spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));
				// a pick is a user edit, so it does not go through setDate, which subclasses may override
				spinner.addChangeListener(ce -> showDate((Date) spinner.getValue()));
				JPopupMenu popup = new JPopupMenu();
				popup.add(spinner);
				popup.show(this, 0, getHeight());
			});
			add(pick, BorderLayout.EAST);
		}
	}

	/**
	 * The date typed, or null for empty text.
	 * @exception IllegalArgumentException if the text is not a date
	 */
	public Date getDate() throws IllegalArgumentException {
		String s = dateTF.getText().trim();
		if (s.length() == 0)
			return null;
		Date d;
		try {
			d = mFormat.parse(s);
		} catch (ParseException e) {
			throw new IllegalArgumentException(s);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		if (normalizeYear && cal.get(Calendar.YEAR) < 100) {
			int now = Calendar.getInstance().get(Calendar.YEAR);
			int year = now - now % 100 + cal.get(Calendar.YEAR);
			cal.set(Calendar.YEAR, year > now + 50 ? year - 100 : year);
			d = cal.getTime();
		}
		return d;
	}

	public void setDate(Date date) {
		showDate(date);
	}

	private void showDate(Date date) {
		dateTF.setText(date == null ? "" : mFormat.format(date));
		fireStateChanged();
	}

	public boolean isEditable() {
		return dateTF.isEditable();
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
