/*
 * Date helpers built on SimpleDateFormat with the default locale; each call makes its own
 * formatter.
 */
package com.pribevan.btc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date parseDate(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}

	/**
	 * The time from startMillis to endMillis in whole seconds.
	 */
	public static long getInterval(long startMillis, long endMillis) {
		// Integer division truncates toward zero: 4999 ms gives 4, and an end 1500 ms before the
		// start gives -1.
		return (endMillis - startMillis) / 1000;
	}
}
