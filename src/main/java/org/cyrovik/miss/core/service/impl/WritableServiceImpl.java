/*
 * Mutable form of ServiceImpl used to build or edit a service before it is frozen again as a
 * ServiceImpl. It adds service and group sequence numbers, and it maps the usable flag and the log
 * level to and from string codes. The repository above copies a service into it, replaces its
 * times and copies it back.
 */
package org.cyrovik.miss.core.service.impl;

import java.util.Arrays;

import org.cyrovik.miss.core.logging.LogLevel;
import org.cyrovik.miss.core.service.Service;
import org.cyrovik.miss.core.service.ServiceTime;

public class WritableServiceImpl extends ServiceImpl {
	private static final long serialVersionUID = 2977655448435548529L;
	
	/**
	 * Both sequences start at 0, and the copy constructor does not set them either.
	 */
	private long serviceSequence;
	private long serviceGroupSequence;
	
	public WritableServiceImpl() {}

	public WritableServiceImpl(Service service) {
		super(service);
	}
	
	public long getServiceSequence() {
		return serviceSequence;
	}
	
	public void setServiceSequence(long serviceSequence) {
		this.serviceSequence = serviceSequence;
	}
	
	public long getServiceGroupSequence() {
		return serviceGroupSequence;
	}
	
	public void setServiceGroupSequence(long serviceGroupSequence) {
		this.serviceGroupSequence = serviceGroupSequence;
	}
	
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	public void setServiceGroupName(String serviceGroupName) {
		this.serviceGroupName = serviceGroupName;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setParamDescription(String paramDescription) {
		this.paramDescription = paramDescription;
	}
	
	public void setReturnDescription(String returnDescription) {
		this.returnDescription = returnDescription;
	}
	
	public void setExample(String example) {
		this.example = example;
	}
	
	public void setUsable(boolean usable) {
		this.usable = usable;
	}
	
	/**
	 * Returns null for a usable service and "N" for one that is not.
	 */
	public String getUsableCode() {
		if (isUsable())
			return null;
		else
			return "N";
	}
	
	public void setUsableCode(String usableCode) {
		// Any value other than "N", null included, means usable, so null and "N" round-trip
		// through getUsableCode.
		setUsable( !"N".equals(usableCode) );
	}
	
	/**
	 * Null becomes an empty array. Otherwise the array is copied, so later writes into the
	 * caller's array do not reach this service, although the ServiceTime objects themselves are
	 * shared.
	 */
	public void setServiceTimes(ServiceTime... serviceTimes) {
		if (serviceTimes == null)
			this.serviceTimes = new ServiceTime[0];
		else
			this.serviceTimes
					= Arrays.copyOf(serviceTimes, serviceTimes.length);
	}
	
	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}
	
	public String getLogLevelString() {
		if (logLevel == null)
			return null;
		else
			return logLevel.toString();
	}
	
	public void setLogLevelString(String logLevelString) {
		// The name must match a LogLevel constant exactly. Enum.valueOf throws
		// IllegalArgumentException for an unknown name and NullPointerException for null, so
		// unlike getLogLevelString this setter does not accept null.
		setLogLevel( LogLevel.valueOf(LogLevel.class, logLevelString) );
	}
	
	public void setHandlerMethodName(String handlerMethodName) {
		this.handlerMethodName = handlerMethodName;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
