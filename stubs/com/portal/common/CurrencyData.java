// Stand-in for the outside class com.portal.common.CurrencyData (not in the first commit): one
// currency, identified by its ISO 4217 numeric code, and the secondary currencies it may be shown
// in. The euro's former national currencies must be shown with the euro; the euro may be shown in
// any of them.
package com.portal.common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CurrencyData {

	/** Fixed rates of the euro's former national currencies: units for one euro. */
	static final Map<String, BigDecimal> EURO_RATES = new LinkedHashMap<String, BigDecimal>();
	static {
		String[] rates = { "ATS", "13.7603", "BEF", "40.3399", "DEM", "1.95583", "ESP", "166.386",
				"FIM", "5.94573", "FRF", "6.55957", "IEP", "0.787564", "ITL", "1936.27", "LUF", "40.3399",
				"NLG", "2.20371", "PTE", "200.482", "GRD", "340.750" };
		for (int i = 0; i < rates.length; i += 2)
			EURO_RATES.put(rates[i], new BigDecimal(rates[i + 1]));
	}

	private final Currency mCurrency;
	private final String mLabel;

	CurrencyData(Currency c) {
		mCurrency = c;
		mLabel = c.getCurrencyCode() + " - " + c.getDisplayName();
	}

	private CurrencyData(String label) {
		mCurrency = null;
		mLabel = label;
	}

	/** The entry that stands for "no secondary currency", shown as label; its id is 0. */
	public static CurrencyData getCurrencyDataNone(String label) {
		return new CurrencyData(label);
	}

	/** The currency with this ISO 4217 numeric code, or null. */
	static Currency currencyOf(int id) {
		for (Currency c : Currency.getAvailableCurrencies())
			if (c.getNumericCode() == id)
				return c;
		return null;
	}

	public Integer getResourceID() {
		return Integer.valueOf(mCurrency == null ? 0 : mCurrency.getNumericCode());
	}

	public boolean isEuro() {
		return mCurrency != null && (mCurrency.getCurrencyCode().equals("EUR") || EURO_RATES.containsKey(mCurrency.getCurrencyCode()));
	}

	public boolean isSecondaryCurrencyRequired() {
		return mCurrency != null && EURO_RATES.containsKey(mCurrency.getCurrencyCode());
	}

	/** The currencies this one may be shown in besides itself, or null if there are none. */
	public Enumeration getSecondaryCurrencies() {
		if (!isEuro())
			return null;
		List<CurrencyData> list = new ArrayList<CurrencyData>();
		if (isSecondaryCurrencyRequired())
			list.add(new CurrencyData(Currency.getInstance("EUR")));
		else
			for (String code : EURO_RATES.keySet())
				list.add(new CurrencyData(Currency.getInstance(code)));
		return new Vector<CurrencyData>(list).elements();
	}

	public boolean equals(Object o) {
		return o instanceof CurrencyData && ((CurrencyData) o).getResourceID().equals(getResourceID());
	}

	public int hashCode() {
		return getResourceID().hashCode();
	}

	public String toString() {
		return mLabel;
	}
}
