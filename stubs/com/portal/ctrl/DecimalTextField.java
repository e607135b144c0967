// Stand-in for the outside class com.portal.ctrl.DecimalTextField (not in the first commit): a text
// field whose value is a BigDecimal, scaled to numFractionalDigits with the rounding mode set.
// Only the members the library calls.
package com.portal.ctrl;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JTextField;

public class DecimalTextField extends JTextField {

	protected int numFractionalDigits = 2;
	protected int rounding = BigDecimal.ROUND_HALF_UP;
	private NumberFormat mFormat = NumberFormat.getNumberInstance();

	public DecimalTextField() {
		setHorizontalAlignment(JTextField.RIGHT);
	}

	public NumberFormat getNumberFormat() {
		return mFormat;
	}

	protected void setNumberFormat(NumberFormat nf) {
		mFormat = nf;
		numFractionalDigits = nf.getMaximumFractionDigits();
	}

	public void setRounding(int mode) {
		rounding = mode;
	}

	/**
	 * The value typed, read as a plain number or in the field's number format; empty text gives
	 * null. Text that is no number throws NumberFormatException.
	 */
	public Object getValue() {
		String s = getText().trim();
		if (s.length() == 0)
			return null;
		BigDecimal val;
		try {
			val = new BigDecimal(s);
		} catch (NumberFormatException e) {
			NumberFormat nf = (NumberFormat) mFormat.clone();
			if (nf instanceof DecimalFormat)
				((DecimalFormat) nf).setParseBigDecimal(true);
			ParsePosition pos = new ParsePosition(0);
			Number n = nf.parse(s, pos);
			if (n == null || pos.getIndex() != s.length())
				throw e;
			val = (n instanceof BigDecimal) ? (BigDecimal) n : new BigDecimal(n.toString());
		}
		return val.setScale(numFractionalDigits, rounding);
	}
}
