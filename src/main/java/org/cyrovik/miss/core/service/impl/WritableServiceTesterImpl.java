/*
 * Mutable form of ServiceTesterImpl with a service sequence number and Date views over the
 * millisecond start and finish times. The finish time decides whether
 * TransientServiceRepositoryServiceImpl keeps a tester in its map.
 */
package org.cyrovik.miss.core.service.impl;

import java.util.Date;

import org.cyrovik.miss.core.service.ServiceTester;

public class WritableServiceTesterImpl extends ServiceTesterImpl {
	private static final long serialVersionUID = 6801529352374810421L;
	
	private long serviceSequence;
	
	public WritableServiceTesterImpl() {}
	
	public WritableServiceTesterImpl(ServiceTester serviceTester) {
		super(serviceTester);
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
	
	public void setTesterIp(String testerIp) {
		this.testerIp = testerIp;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * Builds a new Date on each call, so changing the returned object leaves the stored time as it
	 * was.
	 */
	public Date getStartDate() {
		return new Date(startTime);
	}
	
	public void setStartDate(Date startDate) {
		// A null date throws NullPointerException.
		setStartTime( startDate.getTime() );
	}
	
	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}
	
	public Date getFinishDate() {
		// A finish time of 0 yields the epoch Date rather than null.
		return new Date(finishTime);
	}
	
	public void setFinishDate(Date finishDate) {
		setFinishTime( finishDate.getTime() );
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
