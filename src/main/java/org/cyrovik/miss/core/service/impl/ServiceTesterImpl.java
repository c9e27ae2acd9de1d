/*
 * Serializable value holder for a service tester: service id, tester IP, start and finish times,
 * and userId. It is filled by copying another ServiceTester or left at defaults by the protected
 * constructor. Equality covers the id, the IP and both times, but not userId.
 */
package org.cyrovik.miss.core.service.impl;

import java.io.Serializable;

import org.cyrovik.miss.core.service.ServiceTester;

public class ServiceTesterImpl 
		implements ServiceTester, Serializable {

	private static final long serialVersionUID = 9139025150227523741L;

	protected String serviceId;
	protected String testerIp;
	protected long startTime;
	protected long finishTime;
	protected String userId;
	
	protected ServiceTesterImpl() {
	}

	public ServiceTesterImpl(ServiceTester serviceTester) {
		this.serviceId = serviceTester.getServiceId();
		this.testerIp = serviceTester.getTesterIp();
		this.startTime = serviceTester.getStartTime();
		this.finishTime = serviceTester.getFinishTime();
		this.userId = serviceTester.getUserId();
	}
	
	@Override
	public String getServiceId() {
		return serviceId;
	}

	@Override
	public String getTesterIp() {
		return testerIp;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}
	
	@Override
	public long getFinishTime() {
		return finishTime;
	}
	
	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public boolean equals(Object obj) {
		// assert equality for id fields and unique fields. if any of them exists.
		if(this.serviceId == null
				|| this.testerIp == null) {
			// With a null id or IP, the instance equals nothing, itself included.
			return false;
		} 
		
		if(obj instanceof ServiceTester) {
			ServiceTester another = (ServiceTester)obj;
			// Start and finish are compared exactly, so two testers for the same service and IP
			// with different windows are unequal.
			return this.serviceId.equals(another.getServiceId())
					&& this.testerIp.equals(another.getTesterIp())
					&& this.startTime == another.getStartTime()
					&& this.finishTime == another.getFinishTime();
		} else {
			return false;
		}
	}

}
