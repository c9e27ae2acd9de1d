/*
 * Holds one weekly time window for a service: a week code with a from and a to hour and minute,
 * plus a sequence number and a user id. The copy constructor takes a snapshot of any ServiceTime
 * through its getters. equals matches two windows by service, week code and times.
 */
package org.cyrovik.miss.core.service.impl;

import java.io.Serializable;

import org.cyrovik.miss.core.service.ServiceTime;

public class ServiceTimeImpl implements ServiceTime, Serializable {
	private static final long serialVersionUID = 3005566028521278575L;
	
	protected long serviceTimeSequence;
	protected String serviceId;
	protected String weekCode;
	protected int hourFrom;
	protected int minuteFrom;
	protected int hourTo;
	protected int minuteTo;
	protected String userId;
	
	protected ServiceTimeImpl() {}
	
	/**
	 * Reads each getter of the source once, so later changes to the source's fields are not seen
	 * here.
	 */
	public ServiceTimeImpl(ServiceTime serviceTime) {
		serviceTimeSequence	= serviceTime.getServiceTimeSequence();
		serviceId			= serviceTime.getServiceId();
		weekCode			= serviceTime.getWeekCode();
		hourFrom			= serviceTime.getHourFrom();
		minuteFrom			= serviceTime.getMinuteFrom();
		hourTo				= serviceTime.getHourTo();
		minuteTo			= serviceTime.getMinuteTo();
		userId				= serviceTime.getUserId();
	}
	
	@Override
	public long getServiceTimeSequence() {
		return serviceTimeSequence;
	}
	
	@Override
	public String getServiceId() {
		return serviceId;
	}
	
	@Override
	public String getWeekCode() {
		return weekCode;
	}
	
	@Override
	public int getHourFrom() {
		return hourFrom;
	}
	
	@Override
	public int getMinuteFrom() {
		return minuteFrom;
	}
	
	@Override
	public int getHourTo() {
		return hourTo;
	}
	
	@Override
	public int getMinuteTo() {
		return minuteTo;
	}
	
	@Override
	public String getUserId() {
		return userId;
	}
	
	@Override
	public boolean equals(Object obj) {
		// An instance with no service id or no week code equals nothing, not even itself, because
		// the comparison below is never reached.
		if ( (serviceId == null) || (weekCode == null) )
			return false;
		
		if (obj instanceof ServiceTime) {
			ServiceTime another = (ServiceTime)obj;
			
			// Sequence and user id are left out, so two entries that share the same window but
			// have different sequence numbers compare equal.
			return serviceId.equals(another.getServiceId())
					&& weekCode.equals(another.getWeekCode())
					&& (hourFrom == another.getHourFrom())
					&& (minuteFrom == another.getMinuteFrom())
					&& (hourTo == another.getHourTo())
					&& (minuteTo == another.getMinuteTo());
		}
		
		return false;
	}
}
