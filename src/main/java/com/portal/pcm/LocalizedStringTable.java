/*
 * Serves localized message entries from one process-wide instance that caches them by domain and
 * then by locale. Every lookup method goes through lookupEntriesFor, which returns a cached Entry
 * array or, on a miss, calls getEntriesFor to search /strings through the context and stores any
 * non-null result. Lookups then scan that array by id, version or message text. No method here
 * removes cached arrays.
 */
package com.portal.pcm;

import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldDomain;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldHelpString;
import com.portal.pcm.fields.FldLocale;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldStrVersion;
import com.portal.pcm.fields.FldString;
import com.portal.pcm.fields.FldStringId;
import com.portal.pcm.fields.FldTemplate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class LocalizedStringTable {
	/**
	 * Maps a domain to a Hashtable that maps a locale string to the Entry array found for it.
	 */
	private Hashtable mDomains = new Hashtable();

	private static volatile LocalizedStringTable mInst = null;

	/**
	 * Class object used as the lock in getInstance, loaded on first use.
	 */
	static Class localizedStringTableClass;

	public class Entry {
		public String mDomain;

		public String mDescr;

		public String mMessage;

		public String mHelpText;

		public int mVersion;

		public int mID;

		public Locale mLocale;

		public Entry(String domain, String descr, String locale, int id,
				int version, String message, String helpText) {
			this.mDomain = domain;
			this.mDescr = descr;
			this.mID = id;
			this.mVersion = version;
			this.mMessage = message;
			this.mHelpText = helpText;
			this.mLocale = stringToLocale(locale);
		}

		/**
		 * Reads the fields of one search result. The presence of FldDomain gates every field, so a
		 * result without it yields nulls, zeros and the default locale.
		 */
		Entry(FList flist) throws EBufException {
			this(flist.hasField(FldDomain.getInst()) ? flist.get(FldDomain.getInst()) : null,
					flist.hasField(FldDomain.getInst()) ? flist.get(FldDescr.getInst()) : null,
					flist.hasField(FldDomain.getInst()) ? flist.get(FldLocale.getInst()) : null,
					flist.hasField(FldDomain.getInst()) ? flist.get(FldStringId.getInst()).intValue() : 0,
					flist.hasField(FldDomain.getInst()) ? flist.get(FldStrVersion.getInst()).intValue() : 0,
					flist.hasField(FldDomain.getInst()) ? flist.get(FldString.getInst()) : null,
					flist.hasField(FldDomain.getInst()) ? flist.get(FldHelpString.getInst()) : null);
		}

		/**
		 * Splits language_country.variant. For example, "fr_CA.UTF8" gives language fr, country CA
		 * and variant UTF8, and "de" gives language de alone. Null or empty input falls back to
		 * the JVM default locale.
		 */
		private Locale stringToLocale(String localeString) {
			if ((localeString == null) || (localeString.length() == 0)) {
				return Locale.getDefault();
			}

			String country = "";
			String variant = "";

			// en_UK is matched in any case and replaced with en_GB, so the country becomes GB.
			if (localeString.equalsIgnoreCase("en_UK")) {
				localeString = "en_GB";
			}

			int underscoreIndex = localeString.indexOf('_');
			String language;

			if (underscoreIndex != -1) {
				language = localeString.substring(0, underscoreIndex);
				String rest = localeString.substring(underscoreIndex + 1, localeString.length());

				int dotIndex = rest.indexOf('.');

				if (dotIndex != -1) {
					country = rest.substring(0, dotIndex);
					variant = rest.substring(dotIndex + 1, rest.length());
				} else {
					country = rest;
				}
			} else {
				language = localeString;
			}

			Locale locale = new Locale(language, country, variant);

			if (locale == null) {
				locale = Locale.getDefault();
			}

			return locale;
		}
	}

	/**
	 * Uses double-checked locking. mInst is volatile, so a thread that sees it non-null sees a
	 * fully built table, and the second check inside the lock keeps two threads from both creating
	 * one.
	 */
	public static LocalizedStringTable getInstance() {
		if (mInst == null) {
			synchronized (localizedStringTableClass == null ? (localizedStringTableClass = loadClass("com.portal.pcm.LocalizedStringTable"))
					: localizedStringTableClass) {
				if (mInst == null) {
					mInst = new LocalizedStringTable();
				}
			}
		}

		return mInst;
	}

	/**
	 * Returns the first cached entry whose id and version both match, or null when none matches or
	 * the search failed.
	 */
	public Entry lookupEntry(PortalContext context, String domain,
			String locale, int id, int version) {
		Entry[] entries = lookupEntriesFor(context, domain, locale);

		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				if ((entries[i].mID != id) || (entries[i].mVersion != version)) {
					continue;
				}
				return entries[i];
			}

			return null;
		}

		return null;
	}

	/**
	 * Keeps the entry with the highest version for the id, and the first one found wins on equal
	 * versions; for example, versions 1, 3, 2 give 3. The result is a new Entry built with the
	 * caller's locale string, so changes to it do not touch the cached array.
	 */
	public Entry lookupLatestEntryByID(PortalContext context, String domain,
			String locale, int id) {
		int i = 0;

		Entry[] entries = lookupEntriesFor(context, domain, locale);
		Entry latest = null;

		if (entries != null) {
			for (i = 0; i < entries.length; i++) {
				if (entries[i].mID == id) {
					if (latest != null) {
						if (entries[i].mVersion > latest.mVersion) {
							latest = new Entry(entries[i].mDomain, entries[i].mDescr,
									locale, entries[i].mID, entries[i].mVersion,
									entries[i].mMessage, entries[i].mHelpText);
						}
					} else {
						latest = new Entry(entries[i].mDomain, entries[i].mDescr,
								locale, entries[i].mID, entries[i].mVersion,
								entries[i].mMessage, entries[i].mHelpText);
					}
				}
			}

			if (latest != null) {
				return latest;
			}

			return null;
		}

		return null;
	}

	/**
	 * Picks the same way as lookupLatestEntryByID but matches the message text exactly. A null
	 * message returns null without scanning.
	 */
	public Entry lookupLatestEntryByMessage(PortalContext context, String domain,
			String locale, String message) {
		int i = 0;

		Entry[] entries = lookupEntriesFor(context, domain, locale);
		Entry latest = null;

		if ((entries != null) && (message != null)) {
			for (i = 0; i < entries.length; i++) {
				if (message.equals(entries[i].mMessage)) {
					if (latest != null) {
						if (entries[i].mVersion > latest.mVersion) {
							latest = new Entry(entries[i].mDomain, entries[i].mDescr,
									locale, entries[i].mID, entries[i].mVersion,
									entries[i].mMessage, entries[i].mHelpText);
						}
					} else {
						latest = new Entry(entries[i].mDomain, entries[i].mDescr,
								locale, entries[i].mID, entries[i].mVersion,
								entries[i].mMessage, entries[i].mHelpText);
					}
				}
			}

			if (latest != null) {
				return latest;
			}

			return null;
		}

		return null;
	}

	/**
	 * domain and locale must be non-null, because Hashtable rejects null keys. A failed search
	 * returns null and is not stored, so the next call searches again, though the domain's table
	 * is still created.
	 */
	public Entry[] lookupEntriesFor(PortalContext context, String domain,
			String locale) {
		Hashtable cachedDomain = (Hashtable) this.mDomains.get(domain);

		if (cachedDomain != null) {
			Entry[] entries = (Entry[]) cachedDomain.get(locale);

			if (entries != null) {
				return entries;
			}
		}

		Entry[] entries = getEntriesFor(context, domain, locale, null, null);

		Hashtable domainTable = null;

		if (cachedDomain != null) {
			domainTable = cachedDomain;
		} else {
			domainTable = new Hashtable();
			this.mDomains.put(domain, domainTable);
		}

		if (entries != null) {
			domainTable.put(locale, entries);
		}

		return entries;
	}

	/**
	 * Numbers the where clause so that argument i in FldArgs lines up with Fi and Vi. For example,
	 * locale en_US and domain errors give "F1 like V1  and F2 like V2 ", with the locale at index
	 * 1 and the domain at index 2. Locale and domain use like, while version and string id use
	 * equality. Any EBufException yields null.
	 */
	public Entry[] getEntriesFor(PortalContext context, String domain,
			String locale, Integer version, Integer stringId) {
		try {
			FList searchFlist = new FList();

			int i = 1;
			StringBuffer whereClause = new StringBuffer();

			if (locale != null) {
				FList argFlist = new FList();
				argFlist.set(FldLocale.getInst(), locale);
				searchFlist.setElement(FldArgs.getInst(), i, argFlist);
				whereClause.append("F").append(i).append(" like V");
				whereClause.append(i).append(" ");
				i++;
			}

			if (domain != null) {
				FList argFlist = new FList();
				argFlist.set(FldDomain.getInst(), domain);
				searchFlist.setElement(FldArgs.getInst(), i, argFlist);
				if (i > 1) {
					whereClause.append(" and ");
				}
				whereClause.append("F").append(i).append(" like V");
				whereClause.append(i).append(" ");
				i++;
			}

			if (version != null) {
				FList argFlist = new FList();
				argFlist.set(FldStrVersion.getInst(), version);
				searchFlist.setElement(FldArgs.getInst(), i, argFlist);
				if (i > 1) {
					whereClause.append(" and ");
				}
				whereClause.append("F").append(i).append(" = V");
				whereClause.append(i).append(" ");
				i++;
			}

			if (stringId != null) {
				FList argFlist = new FList();
				argFlist.set(FldStringId.getInst(), stringId);
				searchFlist.setElement(FldArgs.getInst(), i, argFlist);
				if (i > 1) {
					whereClause.append(" and ");
				}
				whereClause.append("F").append(i).append(" = V");
				whereClause.append(i).append(" ");
				i++;
			}

			// Poid id -1 of type /search on the context's current database.
			searchFlist.set(FldPoid.getInst(), new Poid(context
					.getCurrentDB(), -1L, "/search"));

			searchFlist.set(FldResults.getInst());
			searchFlist.set(FldFlags.getInst(), 256);
			searchFlist.set(FldTemplate.getInst(), "select X from /strings where "
					+ whereClause.toString());

			// opcode 7 runs the search described by the flist
			SparseArray results = context.opcode(PortalOp.SEARCH, searchFlist).get(FldResults.getInst());

			// The array is sized from the reply's result count and filled in enumeration order.
			Entry[] entries = new Entry[results.getSize()];
			Enumeration resultEnumeration = results.getValueEnumerator();

			int j = 0;

			while (resultEnumeration.hasMoreElements()) {
				FList resultFlist = (FList) resultEnumeration.nextElement();

				entries[(j++)] = new Entry(resultFlist);
			}

			return entries;
		} catch (EBufException e) {
		}
		return null;
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, which is unchecked, so the call can
	 * sit inside the synchronized expression.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
