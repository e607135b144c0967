// Stand-in for the outside class com.portal.common.InfranetLocaleManager (not in the first commit):
// the locales the client supports, which are those of the Java runtime.
package com.portal.common;

import com.portal.pcm.PortalContext;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class InfranetLocaleManager {

	public static InfranetLocaleManager getInstance(PortalContext ctx) {
		return new InfranetLocaleManager();
	}

	/**
	 * The locales of the kind asked for, named in the display locale and sorted by name. Every
	 * runtime locale is supported, so all kinds give the same list.
	 */
	public InfranetLocaleData[] getLocalesAsArray(Locale display, int which) {
		Locale[] all = Locale.getAvailableLocales();
		InfranetLocaleData[] data = new InfranetLocaleData[all.length];
		for (int i = 0; i < all.length; i++)
			data[i] = new InfranetLocaleData(all[i], display);
		Arrays.sort(data, Comparator.comparing(InfranetLocaleData::toString));
		return data;
	}
}
