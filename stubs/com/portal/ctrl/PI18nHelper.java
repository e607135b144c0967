// Stand-in for the outside class com.portal.ctrl.PI18nHelper (not in the first commit): locale and
// font helpers. Only the members the library calls.
package com.portal.ctrl;

import java.awt.Font;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;

public class PI18nHelper {

	public static void setFontStyle(JComponent c, int style) {
		Font f = c.getFont();
		if (f != null)
			c.setFont(f.deriveFont(style));
	}

	/** "fr_CA" gives Locale("fr", "CA"); null or empty gives the default locale. */
	public static Locale stringToLocale(String s) {
		if (s == null || s.length() == 0)
			return Locale.getDefault();
		String[] parts = s.split("_", 3);
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
	}

	/** The key from the bundle's family in the locale given; a bundle without a family name is read as it is. */
	public static String getString(ResourceBundle bundle, String key, Locale loc) {
		String base = bundle.getBaseBundleName();
		if (base != null && loc != null)
			return ResourceBundle.getBundle(base, loc).getString(key);
		return bundle.getString(key);
	}
}
