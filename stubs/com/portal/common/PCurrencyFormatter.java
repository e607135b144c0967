// Stand-in for the outside class com.portal.common.PCurrencyFormatter (not in the first commit): the
// number format of a currency given by its ISO 4217 numeric code.
package com.portal.common;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Currency;

public class PCurrencyFormatter extends NumberFormat {

	private final DecimalFormat mFormat;

	private PCurrencyFormatter(Currency c) {
		mFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
		if (c != null)
			mFormat.setCurrency(c);
		mFormat.setParseBigDecimal(true);
		setMinimumFractionDigits(mFormat.getMinimumFractionDigits());
		setMaximumFractionDigits(mFormat.getMaximumFractionDigits());
	}

	/** The format of the currency; an unknown id gives the default locale's currency format. */
	public static PCurrencyFormatter getInstance(int id) {
		return new PCurrencyFormatter(CurrencyData.currencyOf(id));
	}

	/** The BigDecimal rounding mode for amounts of the currency, or -1 for an unknown currency. */
	public static int getRoundingMethod(int id) {
		return CurrencyData.currencyOf(id) == null ? -1 : BigDecimal.ROUND_HALF_UP;
	}

	public StringBuffer format(Object number, StringBuffer toAppendTo, FieldPosition pos) {
		return mFormat.format(number, toAppendTo, pos);
	}

	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
		return mFormat.format(number, toAppendTo, pos);
	}

	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
		return mFormat.format(number, toAppendTo, pos);
	}

	public Number parse(String source, ParsePosition pos) {
		return mFormat.parse(source, pos);
	}
}
