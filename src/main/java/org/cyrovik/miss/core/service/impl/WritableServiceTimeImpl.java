/*
 * Adds setters to the ServiceTimeImpl fields, plus its own serviceSequence, so a service time can
 * be built or changed after construction, while the copy constructor hands an existing ServiceTime
 * to the superclass. The day and clock setters check their input before assigning, so a bad value
 * throws IllegalArgumentException and the earlier value stays in place.
 */
package org.cyrovik.miss.core.service.impl;

import org.cyrovik.miss.core.service.ServiceTime;

/**
 * {@link ServiceTime}의 구현 클래스.
 */
public class WritableServiceTimeImpl extends ServiceTimeImpl {

    private static final long serialVersionUID = -1397519955340453704L;

    private long serviceSequence;

    public WritableServiceTimeImpl() {
    }

    public WritableServiceTimeImpl(ServiceTime serviceTime) {
        super(serviceTime);
    }

    public void setServiceTimeSequence(long serviceTimeSequence) {
        this.serviceTimeSequence = serviceTimeSequence;
    }

    public long getServiceSequence() {
        return serviceSequence;
    }

    public void setServiceSequence(long serviceSequence) {
        this.serviceSequence = serviceSequence;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setWeekCode(String weekCode) {
        // Accepts null or a string made only of the digits 1 to 7, which ServiceUtils compares
        // against Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday); "23456" passes, while "0" or
        // "8" throws.
        if (weekCode != null && !weekCode.matches("^[1-7]*$")) {
            throw new IllegalArgumentException("WeekCode should be consist of seven" +
                    " characters [1234567]");
        }
        this.weekCode = weekCode;
    }

    /**
     * Hours are checked against a 24-hour clock, so 23 is valid and 24 throws.
     */
    private void validateHour(int hour) {
        if (hour < 0 || hour > 23) {
            throw new IllegalArgumentException("Hour out of bounds [0-23]");
        }
    }

    private void validateMinute(int minute) {
        if (minute < 0 || minute > 59) {
            throw new IllegalArgumentException("Minute out of bounds [0-59]");
        }
    }

    /**
     * Validation runs first, so a rejected hour never reaches the field.
     */
    public void setHourFrom(int hourFrom) {
        validateHour(hourFrom);
        this.hourFrom = hourFrom;
    }

    public void setMinuteFrom(int minuteFrom) {
        validateMinute(minuteFrom);
        this.minuteFrom = minuteFrom;
    }

    public void setHourTo(int hourTo) {
        validateHour(hourTo);
        this.hourTo = hourTo;
    }

    public void setMinuteTo(int minuteTo) {
        validateMinute(minuteTo);
        this.minuteTo = minuteTo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
