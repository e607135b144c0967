package com.portal.bas;

import com.portal.common.PCurrencyFormatter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Vector;

/**
** PInfranetMessageFormat substitutes elements in the message with the
** correct values before presenting.
*/
public class PInfranetMessageFormat extends MessageFormat {

    /**
     * Holds only the currency formats made in the constructor. setCurrencyFormat does not update
     * this array, so overrideCurrencySymbol still acts on these even after they were replaced in
     * the message.
     */
    private PDecimalCurrencyFormat[] mCurFormats;

    /**
     ** Create a PInfranetMessageFormat object with the pattern
     ** specified.
     **
     ** @param pattern is the MessageFormat style pattern.
     */
    public PInfranetMessageFormat(String pattern) {
        this (pattern, Locale.getDefault());
    }

    public PInfranetMessageFormat(String pattern, Locale locale) {
        // A null pattern becomes "{0}", which prints the first argument alone.
        super ((pattern == null) ? "{0}" : pattern);
        if (pattern == null) { pattern = "{0}"; }
        setLocale(locale);
        // Re-applied after setLocale so the subformats are built for the requested locale rather
        // than the default one used by the super constructor.
        applyPattern(pattern);
            Format[] formats = getFormats();
            Vector curFmtrs = new Vector();
            for (int i = 0; i < formats.length; i++) {
                Format format = null;
                // Plain "{n}" slots have a null format. They and every non-decimal format are
                // wrapped in RestrictedFormat, so restricted values are masked in any slot.
                if (formats[i] != null && formats[i] instanceof DecimalFormat) {
                    // A slot counts as currency only if it equals the locale's stock currency
                    // format, as "{0,number,currency}" does. Other decimal formats become
                    // PBigDecimalFormat.
                    if (formats[i].equals(NumberFormat.getCurrencyInstance(locale))) {
                        format = new PDecimalCurrencyFormat(formats[i]);
                        curFmtrs.addElement(format);
                    } else {
                        format = new PBigDecimalFormat(formats[i]);
                    }
                } else {
                    format = new RestrictedFormat(formats[i]);
                }
                if (format != null) {
                    setFormat(i, format);
                }
            }
            mCurFormats = new PDecimalCurrencyFormat[curFmtrs.size()];
            curFmtrs.copyInto(mCurFormats);
    }

    /**
    ** Set the format set used for all the currency formats in this message format.
    ** You may wish to do this if a call other than an infranet call has a format it
    ** captured during a query.
    **
    ** @param currencyFormat is the format + restrictions that are applied during format
    */
    public void setCurrencyFormat(NumberFormat currencyFormat) {
        // Any other NumberFormat is silently ignored.
        if (!(currencyFormat instanceof PCurrencyFormatter)) {return;}
        Format[] formats = getFormats();
            for (int i = 0; i < formats.length; i++) {
                Format format = null;
                // A PCurrencyFormatter set by an earlier call is matched too, so repeated calls
                // swap the formatter in place.
                if (formats[i] != null
                        && (formats[i] instanceof PDecimalCurrencyFormat
                            || formats[i] instanceof PCurrencyFormatter)) {
                    format = currencyFormat;
                }
                if (format != null) {
                    setFormat(i, format);
                }
            }
    }

    /**
    ** Override the currency symbol for all the currency formats in this message format.
    **
    ** @param currencySymbol is the symbol to use
    */
    public void overrideCurrencySymbol(String currencySymbol) {
        int num = mCurFormats.length;
        for (int i = 0; i < num; i++) {
            mCurFormats[i].setCurrencySymbol(currencySymbol);
        }
    }

   /**
    * Format a vector
    *
    * @param v is the vector class array
    * @return the formatted string, or null if the vector is empty
    */
    public String format(Vector v) {
        // An empty vector returns null instead of formatting the pattern. A null vector throws
        // NullPointerException.
        int n = v.size();
        if (n == 0) {
            return null;
        }
        java.lang.Object[] objs = new Object[n];
        v.copyInto(objs);
        return format(objs);
    }

    /**
    **  Format the element passed in with the pattern provided.  If no
    **  pattern is given, one is created for the arguments.
    */
    public static String format(String pattern, Object[] arguments) {
        if (pattern == null) {
            // With no pattern, the arguments are joined by spaces; three arguments give "{0} {1}
            // {2}".
            pattern = createFormatFor(arguments);
        }
        PInfranetMessageFormat mf = new PInfranetMessageFormat(pattern);
        return mf.format(arguments);
    }

    /**
    **  Format the object with the pattern for the specified locale.
    */
    public static String format(String pattern, Object[] arguments,
            Locale locale) {
        if (pattern == null) {
            pattern = createFormatFor(arguments);
        }
        PInfranetMessageFormat mf = new PInfranetMessageFormat(pattern, locale);
        return mf.format(arguments);
    }

    /**
    **  Vector version of the above.
    */
    public static String format(String pattern, Vector vector,
            Locale locale) {
        // A null vector throws NullPointerException.
        Object[] objects = new Object[vector.size()];
        vector.copyInto(objects);
        return PInfranetMessageFormat.format(pattern, objects, locale);
    }

    /**
    **  Vector version of the above.
    */
    public static String format(String pattern, Vector vector) {
        return PInfranetMessageFormat.format(pattern, vector,
            Locale.getDefault());
    }

    /**
    **  Create the format pattern for the object array passed in.  This will
    **  be a string of the following form <code>{0} {1} {2}</code> ...
    **
    **  @param arguments the objects used for String formatting
    **  @return the MessageFormat style string containing the remote model
    **    display.
    */
    public static String createFormatFor(Object[] arguments) {
        // An empty array yields "", so nothing is printed.
        StringBuffer formatStr = new StringBuffer();
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) { formatStr.append(" "); }
            formatStr. append ("{").append(i).append("}");

        }
        return (formatStr.toString());
    }

    static class RestrictedFormat extends Format implements Serializable, Cloneable {
        private Format mWrap;
        RestrictedFormat(Format fromThis) {
            mWrap = fromThis;
        }

        public Object clone() {
            // The clone shares the wrapped format instance.
            return (new RestrictedFormat(mWrap));
        }

        public StringBuffer format(Object what, StringBuffer str, FieldPosition fp) {
            // s receives the fully formatted value first; the view mask below indexes into it
            // character by character.
            StringBuffer s = new StringBuffer();

            if (what instanceof PRestrictedValue) {
                PRestriction res = (((PRestrictedValue)what).getRestriction());
                s = doFormat(((PRestrictedValue)what).getValue(), s, fp);
                // 0: hidden value
                if (res.getViewRestriction() == 0) {
                    // The formatted value in s is discarded; only the hidden text is shown.
                    str.append(PClientContext.getServices().getResources().getString("format.hidden"));
                    return str;
                } else {
                    // 2: partial display through the view mask
                    if (res.getViewRestriction() == 2) {
                        // Mask "****" over "123456" gives "****56": other mask characters print
                        // themselves, and the unmasked tail is appended. Mask "~~ " over "123"
                        // gives "3". A ' ' at or beyond the value's length prints nothing.
                        char[] dispStr = res.getViewMask().toCharArray();
                        int dlen = dispStr.length;
                        int d;
                        for (d = 0; d < dlen; d++) {
                            // '~' drops the character, ' ' keeps the value's character
                            if (dispStr[d] == '~') { continue; }
                            if (dispStr[d] == ' ')
                                { if (d < s.length()) { str.append(s.charAt(d)); } }
                            else { str.append(dispStr[d]); }
                        }
                        if (dlen < s.length()) {
                            char[] tail = new char[s.length() - dlen];
                            s.getChars(dlen, s.length(), tail, 0);
                            str.append(tail);
                        }
                        return str;
                    } else {
                        // Any other view restriction shows the whole formatted value.
                        str.append(s.toString());
                        return str;
                    }
                }
            } else { return doFormat(what, str, fp); }
        }

        private StringBuffer doFormat(Object what, StringBuffer str, FieldPosition fp) {
            // With no wrapped format, a null value appends nothing.
            if (mWrap != null) { return mWrap.format(what, str, fp); }
            if (what != null) { str.append(what.toString());}
            return str;
        }

        public Object parseObject(String source, ParsePosition pp) {
            // With no wrapped format, the rest of the source string is returned, and pp moves to
            // its end.
            if (mWrap == null) {
                String rest = source.substring(pp.getIndex());
                pp.setIndex(source.length());
                return rest;
            }
            return mWrap.parseObject(source, pp);
        }
    }
}
