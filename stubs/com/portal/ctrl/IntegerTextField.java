// Stand-in for the outside class com.portal.ctrl.IntegerTextField (not in the first commit): a text
// field that takes digits only and gives its value as an Integer. Only the members the library calls.
package com.portal.ctrl;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerTextField extends JTextField {

	private int mNumDigits = 9;
	private boolean mAllowEmpty = true;

	public IntegerTextField() {
		setDocument(new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				if (str == null)
					return;
				String text = getText(0, getLength());
				String next = text.substring(0, offs) + str + text.substring(offs);
				// a leading minus sign, then at most mNumDigits digits
				String digits = next.startsWith("-") ? next.substring(1) : next;
				if (digits.length() > mNumDigits || !digits.chars().allMatch(Character::isDigit))
					return;
				super.insertString(offs, str, a);
			}
		});
		setHorizontalAlignment(JTextField.RIGHT);
	}

	public void setNumDigitsAllowed(int n) {
		mNumDigits = n;
	}

	public void setAllowEmptyValue(boolean b) {
		mAllowEmpty = b;
	}

	/** The value typed, an Integer; empty text gives null, or 0 when empty values are not allowed. */
	public Object getValue() {
		String s = getText().trim();
		if (s.length() == 0 || s.equals("-"))
			return mAllowEmpty ? null : Integer.valueOf(0);
		return Integer.valueOf(s);
	}
}
