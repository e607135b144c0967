// Stand-in for the outside class com.portal.common.CurrencyRateException (not in the first commit):
// thrown when no rate is known between two currencies.
package com.portal.common;

public class CurrencyRateException extends Exception {

	public CurrencyRateException(String msg) {
		super(msg);
	}
}
