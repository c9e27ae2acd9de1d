/*
 * Serializable value holder for a service group. It is filled either by the protected no-arg
 * constructor, which leaves every field null, or by copying the four values of another
 * ServiceGroup. Equality compares name, handler class and description and ignores userId.
 */
package org.cyrovik.miss.core.service.impl;

import java.io.Serializable;
import java.util.Objects;

import org.cyrovik.miss.core.service.ServiceGroup;

public class ServiceGroupImpl 
		implements ServiceGroup, Serializable {

	private static final long serialVersionUID = 3906237339728546976L;

	protected String serviceGroupName;
	protected String description;
	protected String handlerClassName;
	protected String userId;
	
	protected ServiceGroupImpl() {
	}

	public ServiceGroupImpl(ServiceGroup serviceGroup) {
		this.serviceGroupName = serviceGroup.getServiceGroupName();
		this.description = serviceGroup.getDescription();
		this.handlerClassName = serviceGroup.getHandlerClassName();
		this.userId = serviceGroup.getUserId();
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
	public String getHandlerClassName() {
		return handlerClassName;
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
		// assert equality for id fields, unique fields and the description. if any of them exists.
		if(this.serviceGroupName == null
				|| this.handlerClassName == null) {
			return false;
		} 
		
		if(obj instanceof ServiceGroup) {
			ServiceGroup another = (ServiceGroup)obj;
			// Description is compared null-safely; userId is not part of equality.
			return this.serviceGroupName.equals(another.getServiceGroupName())
					&& this.handlerClassName.equals(another.getHandlerClassName())
					&& Objects.equals(this.description, another.getDescription());
		} else {
			return false;
		}
	}

}
