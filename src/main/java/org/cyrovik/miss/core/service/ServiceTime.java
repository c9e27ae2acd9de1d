/*
 * Read-only availability window of one service: a week code, plus start and end hour and minute.
 */
package org.cyrovik.miss.core.service;

public interface ServiceTime {

	long getServiceTimeSequence();

	String getServiceId();

	String getWeekCode();

	int getHourFrom();

	int getMinuteFrom();

	int getHourTo();

	int getMinuteTo();

	String getUserId();

}
