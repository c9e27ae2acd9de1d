/*
 * Checks ServiceUtils.isServiceableTime against one service-time window, evaluated at fixed times
 * on a single Wednesday. The window includes its start, excludes its end, and is limited to the
 * listed days. It wraps past midnight when the start is later than the end, and covers the whole
 * day when start and end are equal.
 */
package org.cyrovik.miss.core.service.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.cyrovik.miss.core.service.impl.WritableServiceImpl;
import org.cyrovik.miss.core.service.impl.WritableServiceTimeImpl;
import org.junit.Test;

public class ServiceUtilsTest {

	/**
	 * Wraps a single time window in a service, since the check reads the window from the service.
	 */
	private static WritableServiceImpl serviceOpen(String weekCode, int hourFrom, int minuteFrom, int hourTo, int minuteTo) {
		WritableServiceTimeImpl time = new WritableServiceTimeImpl();
		time.setServiceId("svc");
		time.setWeekCode(weekCode);
		time.setHourFrom(hourFrom);
		time.setMinuteFrom(minuteFrom);
		time.setHourTo(hourTo);
		time.setMinuteTo(minuteTo);
		WritableServiceImpl service = new WritableServiceImpl();
		service.setServiceTimes(time);
		return service;
	}

	/** 2026-12-09 (수요일, DAY_OF_WEEK 4) hour:minute */
	private static long wednesday(int hour, int minute) {
		// clear() zeroes seconds and milliseconds, so each instant falls exactly on the minute.
		// The default time zone is used.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2026, Calendar.DECEMBER, 9, hour, minute);
		return calendar.getTimeInMillis();
	}

	@Test
	public void insideAndOutsideADaytimeWindow() {
		WritableServiceImpl service = serviceOpen("23456", 9, 30, 20, 50);
		// 9:30 is inside and 9:29 is not, so the start is inclusive. 20:50 is outside, so the end
		// is exclusive.
		assertTrue(ServiceUtils.isServiceableTime(service, wednesday(9, 30)));
		assertFalse(ServiceUtils.isServiceableTime(service, wednesday(9, 29)));
		assertFalse(ServiceUtils.isServiceableTime(service, wednesday(20, 50)));
		// "1267" leaves out day 4, so even midday is refused.
		assertFalse(ServiceUtils.isServiceableTime(serviceOpen("1267", 9, 30, 20, 50), wednesday(12, 0)));
	}

	@Test
	public void aWindowAcrossMidnightAndAWholeDay() {
		// A start of 20:50 and an end of 9:30 wrap midnight: 23:00 and 01:00 are inside, 12:00 is
		// outside.
		WritableServiceImpl night = serviceOpen("4", 20, 50, 9, 30);
		assertTrue(ServiceUtils.isServiceableTime(night, wednesday(23, 0)));
		assertTrue(ServiceUtils.isServiceableTime(night, wednesday(1, 0)));
		assertFalse(ServiceUtils.isServiceableTime(night, wednesday(12, 0)));
		// Equal start and end (8:00 to 8:00) count as open all day, so 03:00 passes.
		assertTrue(ServiceUtils.isServiceableTime(serviceOpen("4", 8, 0, 8, 0), wednesday(3, 0)));
	}
}
