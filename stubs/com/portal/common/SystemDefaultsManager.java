// Stand-in for the outside class com.portal.common.SystemDefaultsManager (not in the first commit):
// the primary currency is that of the default locale's country.
package com.portal.common;

import com.portal.pcm.PortalContext;

import java.util.Currency;
import java.util.Locale;

public class SystemDefaultsManager {

	public static SystemDefaultsManager getInstance(PortalContext ctx) {
		return new SystemDefaultsManager();
	}

	/** ISO 4217 numeric code of the primary currency, or 0 if the default locale names no country. */
	public int getPrimaryCurrency() {
		try {
			return Currency.getInstance(Locale.getDefault()).getNumericCode();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}
}
