/*
 * Adapts a DecimalFormat for BigDecimal values: formatting converts a BigDecimal to double first
 * and passes a String through as is, while parsing turns Double results into BigDecimal.
 */
package com.portal.bas;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

class PBigDecimalFormat extends Format implements Serializable, Cloneable {

	private DecimalFormat mWrap;

	public PBigDecimalFormat(Format wrap) {

		// Any Format other than a DecimalFormat fails this cast with ClassCastException.
		mWrap = (DecimalFormat) wrap;
	}

	public Object clone() {

		// The clone wraps the same DecimalFormat instance as the original.
		return new PBigDecimalFormat(mWrap);
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition fp) {

		if (obj instanceof BigDecimal) {
			BigDecimal bd = (BigDecimal) obj;
			// Digits past double precision are rounded here.
			obj = new Double(bd.doubleValue());
		}

		String str = null;
		if (obj instanceof String) {
			str = (String) obj;
			return new StringBuffer(str);
		}

		return mWrap.format(obj, toAppendTo, fp);
	}

	public Object parseObject(String source, ParsePosition pos) {

		// This is reached only when the wrapped format is null; the text is returned unparsed.
		if (mWrap == null)
			return source;
		
		Object obj = mWrap.parseObject(source, pos);
		// Doubles become a BigDecimal of their shortest decimal form; Long results stay Long.
		if (obj instanceof Double) {
			Double dbl = (Double) obj;
			return BigDecimal.valueOf(dbl.doubleValue());
		}
		return obj;
	}

}
