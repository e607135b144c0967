// Stand-in for the outside class com.portal.ctrl.DateUtility (not in the first commit): calendar
// parts of a date in the default time zone. Only the members the library calls.
package com.portal.ctrl;

import java.util.Calendar;
import java.util.Date;

public class DateUtility {

	private static int get(Date d, int field) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal.get(field);
	}

	/** Day of the month, 1 to 31. */
	public static int getDate(Date d) {
		return get(d, Calendar.DAY_OF_MONTH);
	}

	/** Month, 0 to 11. */
	public static int getMonth(Date d) {
		return get(d, Calendar.MONTH);
	}

	public static int getYear(Date d) {
		return get(d, Calendar.YEAR);
	}
}
