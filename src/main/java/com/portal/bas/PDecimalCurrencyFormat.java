/*
 * Formats numbers with a wrapped DecimalFormat and then swaps the default locale's currency symbol
 * for a chosen one, undoing the swap before parsing. The replacement symbol comes from
 * setCurrencySymbol or from the last PCurrency formatted, and it stays in effect for later format
 * and parse calls.
 */
package com.portal.bas;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

class PDecimalCurrencyFormat extends Format implements Serializable, Cloneable 
{
	
	/**
	 * The wrapped locale specific DecimalFormat
	 */
	private DecimalFormat mWrap;
	
	private String orgSymbol;
	private String newSymbol;
	public PDecimalCurrencyFormat(Format f) {
		mWrap = (DecimalFormat) f;
		
		DecimalFormat df = (DecimalFormat) NumberFormat.getCurrencyInstance();
		// orgSymbol is the symbol of the default locale's currency format, which is not
		// necessarily the one mWrap uses.
		orgSymbol = df.getDecimalFormatSymbols().getCurrencySymbol();	 
	}
	
	public Object clone() {
		// The copy shares mWrap and starts with no replacement symbol.
		return new PDecimalCurrencyFormat(mWrap);
	}
	
	
	public void setCurrencySymbol( String currencySymbol){
		// Only a symbol that differs from orgSymbol is stored.
		if (! orgSymbol.equals(currencySymbol) ) {
			newSymbol=currencySymbol;
		}
	}
	
	public StringBuffer format(Object num,
		StringBuffer toAppendTo,
		FieldPosition pos) {
		
		//Take the currency symbol from a PCurrency
		if (num instanceof PCurrency){
			newSymbol =((PCurrency)num).getCurrencySymbol();
		}
		if (num instanceof BigDecimal){
			// A BigDecimal is formatted through a double, so digits beyond double precision are
			// lost.
			num=new Double((((BigDecimal)num).doubleValue())) ;
		}
		if (num instanceof String){
			// Strings are returned as they are, without being appended to toAppendTo.
			return new StringBuffer((String)num);
		}
		
		StringBuffer formattedVal =  mWrap.format(num, toAppendTo, pos);
		if (newSymbol!=null) {
			return new StringBuffer(replaceCurrencySymbol(orgSymbol,newSymbol,formattedVal.toString()));
		}
		else {
			return formattedVal;
		}
	}
	
	public Object parseObject(String source, ParsePosition pos) {
		if (mWrap == null) {
			return source;
		}
		
		if (newSymbol!=null) {
			// The shown symbol is turned back into orgSymbol so that mWrap can read it.
			source=replaceCurrencySymbol(newSymbol,orgSymbol,source);
		}
		return mWrap.parseObject(source, pos);
	}
	private String replaceCurrencySymbol( String oldValue, String newValue,
		String formattedValue) {
		//No conversion is needed
		if (oldValue.equals( newValue)){
			return formattedValue;
		}
		//"E" stands for the euro sign, both as the symbol written and as the one read back
		if ("E".equals(newValue)){
			newValue ="\u20AC";
		}
		if ("E".equals(oldValue)){
			oldValue ="\u20AC";
		}
		//Nothing to replace if the old value is not in the formatted value
		int index = formattedValue.indexOf(oldValue);
		if (index == -1){
			return formattedValue;	
		}
		
		// When both symbols are single characters, every occurrence is replaced; otherwise only
		// the first is, e.g. "AB1.00AB" with "AB" to "X" becomes "X1.00AB".
		if ((oldValue.length() ==1 ) && (newValue.length() ==1)) {
			char[] orgchrarray = oldValue.toCharArray();
			char[] newchrarray = newValue.toCharArray();
			return formattedValue.replace(orgchrarray[0],newchrarray[0]);
		} else {
			
			StringBuffer replacedVal = new StringBuffer(formattedValue.length());
			replacedVal.append(formattedValue.substring(0,index));
			replacedVal.append(newValue);
			replacedVal.append(formattedValue.substring(index+oldValue.length(),formattedValue.length()));
			
			return replacedVal.toString();
		}
		
	}
}
