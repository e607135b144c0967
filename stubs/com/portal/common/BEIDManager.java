// Stand-in for the outside class com.portal.common.BEIDManager (not in the first commit): the
// currencies the client knows (those of the Java runtime, by ISO 4217 numeric code) and conversion
// between the euro and its former national currencies at their fixed rates.
package com.portal.common;

import com.portal.pcm.PortalContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class BEIDManager {

	public static BEIDManager getInstance(PortalContext ctx) {
		return new BEIDManager();
	}

	public CurrencyData[] getSupportedCurrencyDataObjectsAsArray() {
		List<Currency> list = new ArrayList<Currency>(Currency.getAvailableCurrencies());
		list.removeIf(c -> c.getNumericCode() <= 0);
		list.sort(Comparator.comparingInt(Currency::getNumericCode));
		CurrencyData[] data = new CurrencyData[list.size()];
		for (int i = 0; i < data.length; i++)
			data[i] = new CurrencyData(list.get(i));
		return data;
	}

	/** Converts amount from one currency to another, both given by ISO 4217 numeric code. */
	public BigDecimal convertCurrency(int from, int to, Date when, BigDecimal amount) throws CurrencyRateException {
		if (from == to)
			return amount;
		BigDecimal toRate = rate(to);
		BigDecimal fromRate = rate(from);
		int digits = Math.max(CurrencyData.currencyOf(to).getDefaultFractionDigits(), 0);
		return amount.multiply(toRate).divide(fromRate, digits, RoundingMode.HALF_UP);
	}

	/** Units of the currency for one euro. */
	private BigDecimal rate(int id) throws CurrencyRateException {
		Currency c = CurrencyData.currencyOf(id);
		if (c != null && c.getCurrencyCode().equals("EUR"))
			return BigDecimal.ONE;
		BigDecimal r = (c == null) ? null : CurrencyData.EURO_RATES.get(c.getCurrencyCode());
		if (r == null)
			throw new CurrencyRateException("no rate for currency " + id);
		return r;
	}
}
