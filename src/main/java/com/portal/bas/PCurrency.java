package com.portal.bas;

import java.math.BigDecimal;

/**
 * Instances of this class represent currency amounts with a currency
 * symbol.
 */

public class PCurrency extends BigDecimal {
	private String	currencySym;
	private int		numFractions = 2;
	
	public PCurrency(BigDecimal b) {
		this (b.toString());
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value, so 0.1 gains many digits; the String
	 * constructors keep the digits as written.
	 */
	public PCurrency(double b) {
		super (b);
		currencySym = "$";
	}

	public PCurrency(String b) {
		super (b);
		currencySym = "$";
	}

	public void setCurrencySymbol(String s) {
		currencySym = s;
	}

	public String getCurrencySymbol() {
		return currencySym;
	}
}
