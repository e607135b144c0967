// Stand-in for the outside class com.portal.common.InfranetLocaleData (not in the first commit): a
// locale, shown by its name in the display locale.
package com.portal.common;

import java.util.Locale;

public class InfranetLocaleData {

	private final Locale mLocale;
	private final Locale mDisplay;

	InfranetLocaleData(Locale locale, Locale display) {
		mLocale = locale;
		mDisplay = display;
	}

	/** Exact: same locale; otherwise the same language. */
	public boolean isEqual(Locale loc, boolean exact) {
		return exact ? mLocale.equals(loc) : mLocale.getLanguage().equals(loc.getLanguage());
	}

	public String toString() {
		return mLocale.getDisplayName(mDisplay);
	}
}
