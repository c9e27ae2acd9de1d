/*
 * Serializable value holder for a service definition that implements Service with plain fields.
 * The protected constructor gives a usable service with no times; the public one copies every
 * value from another Service. The times array is handed out as a copy so callers cannot replace
 * its entries. equals compares all defining fields plus the times as an unordered collection.
 */
package org.cyrovik.miss.core.service.impl;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import org.cyrovik.miss.core.logging.LogLevel;
import org.cyrovik.miss.core.service.Service;
import org.cyrovik.miss.core.service.ServiceTime;

public class ServiceImpl 
		implements Service, Serializable {

	private static final long serialVersionUID = 419212035297443927L;

	protected String serviceId;
	protected String serviceName;
	protected String serviceGroupName;
	protected String description;
	protected String paramDescription;
	protected String returnDescription;
	protected String example;
	protected boolean usable;
	protected ServiceTime[] serviceTimes;
	protected String handlerMethodName;
	protected LogLevel logLevel;
	protected String userId;
	
	/**
	 * Defaults to usable with an empty times array, so getServiceTimes and equals work before any
	 * times are set.
	 */
	protected ServiceImpl() {
		usable = true;
		serviceTimes = new ServiceTime[0];
	}

	public ServiceImpl(Service service) {
		this.serviceId = service.getServiceId();
		this.serviceName = service.getServiceName();
		this.serviceGroupName = service.getServiceGroupName();
		this.description = service.getDescription();
		this.paramDescription = service.getParamDescription();
		this.returnDescription = service.getReturnDescription();
		this.example = service.getExample();
		this.usable = service.isUsable();
		// Keeps whatever array the source returns; a ServiceImpl source already hands out a copy.
		this.serviceTimes = service.getServiceTimes();
		this.logLevel = service.getLogLevel();
		this.handlerMethodName = service.getHandlerMethodName();
		this.userId = service.getUserId();
	}
	
	@Override
	public String getServiceId() {
		return serviceId;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getServiceGroupName() {
		return serviceGroupName;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getParamDescription() {
		return paramDescription;
	}

	@Override
	public String getReturnDescription() {
		return returnDescription;
	}

	@Override
	public String getExample() {
		return example;
	}

	@Override
	public boolean isUsable() {
		return usable;
	}

	@Override
	public ServiceTime[] getServiceTimes() {
		// Shallow copy: the array is new, but the ServiceTime objects are shared.
		return Arrays.copyOf(serviceTimes, serviceTimes.length);
	}

	@Override
	public LogLevel getLogLevel() {
		return logLevel;
	}

	@Override
	public String getHandlerMethodName() {
		return handlerMethodName;
	}

	/**
	 * <p>Returns the userId who edit and save the object.<br>
	 * It is for tracing.</p>
	 * @return user identifier
	 */
	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public boolean equals(Object obj) {
		// assert equality for id fields, unique fields and the descriptive fields. if any of them exists.
		if(this.serviceId == null
				|| this.serviceName == null
				|| this.serviceGroupName == null
				|| this.handlerMethodName == null) {
			// An instance missing any required field equals nothing, itself included.
			return false;
		} 
		
		if(obj instanceof Service) {
			Service another = (Service)obj;
			// userId is not compared; logLevel is compared with ==, and the optional descriptions
			// null-safely.
			if(!(this.serviceId.equals(another.getServiceId())
					&& this.serviceName.equals(another.getServiceName())
					&& this.serviceGroupName.equals(another.getServiceGroupName())
					&& this.usable == another.isUsable()
					&& this.handlerMethodName.equals(another.getHandlerMethodName())
					&& Objects.equals(this.description, another.getDescription())
					&& Objects.equals(this.paramDescription, another.getParamDescription())
					&& Objects.equals(this.returnDescription, another.getReturnDescription())
					&& Objects.equals(this.example, another.getExample())
					&& this.logLevel == another.getLogLevel())) {
				return false;
			}
				
			// The times must match in count, and each of this service's times must equal some time
			// in the other, in any order; for example, [t1, t2] equals [t2, t1].
			ServiceTime[] anotherServiceTimes = another.getServiceTimes();
			if(serviceTimes.length != anotherServiceTimes.length) {
				return false;
			}
			for(ServiceTime serviceTime: serviceTimes) {
				boolean found = false;
				for(ServiceTime anotherServiceTime: anotherServiceTimes) {
					if(serviceTime.equals(anotherServiceTime)) {
						found = true;
						break;
					}
				}
				if(!found) {
					return false;
				}
			}
			
			return true;
			
		} else {
			return false;
		}
	}

}
