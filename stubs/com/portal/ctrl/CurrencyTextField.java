// Stand-in for the outside class com.portal.ctrl.CurrencyTextField (not in the first commit): a
// decimal field shown and read in a currency format. Only the members the library calls.
package com.portal.ctrl;

import java.text.NumberFormat;

public class CurrencyTextField extends DecimalTextField {

	public CurrencyTextField() {
		setNumberFormat(NumberFormat.getCurrencyInstance());
	}

	public void setCurrencyFormat(NumberFormat nf) {
		setNumberFormat(nf);
	}
}
