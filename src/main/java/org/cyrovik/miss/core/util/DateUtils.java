package org.cyrovik.miss.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @title  : DateUtils.java
 * @content: DateUtils
 */
public class DateUtils {

	/**
	 * @title     : getCurrentDateString
	 * @content   : 오늘 날짜 (yyyyMMdd)
	 */
	public static String getCurrentDateString() {
		// SimpleDateFormat is not thread-safe, so each call makes its own; it uses the default
		// time zone.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
