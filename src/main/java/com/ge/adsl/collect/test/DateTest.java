/*
 * Prints the current local time in the pattern yyyyMMddHHmmss.SSS, then the time three seconds
 * earlier.
 */
package com.ge.adsl.collect.test;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTest {

	public static void main(String[] args) {
		
		DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss.SSS",Locale.US);
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		String str = formatter.format( cal.getTime());
		System.out.println(str);
		// Calendar.add carries the change across minute, hour and day boundaries when subtracting.
		cal.add(Calendar.SECOND, -3);
		str = formatter.format( cal.getTime());
		System.out.println(str);
	}
}
