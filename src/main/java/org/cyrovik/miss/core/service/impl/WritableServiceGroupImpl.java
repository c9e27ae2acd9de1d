/*
 * Mutable form of ServiceGroupImpl: it adds a sequence number and setters for the inherited
 * fields, so a group can be built field by field or copied from another group and then edited.
 */
package org.cyrovik.miss.core.service.impl;

import org.cyrovik.miss.core.service.ServiceGroup;

public class WritableServiceGroupImpl extends ServiceGroupImpl {
	private static final long serialVersionUID = 8404729643412182837L;
	
	/**
	 * The copy constructor leaves this at 0, because only the setter assigns it.
	 */
	private long serviceGroupSequence;
	
	public WritableServiceGroupImpl() {}
	
	public WritableServiceGroupImpl(ServiceGroup serviceGroup) {
		super(serviceGroup);
	}
	
	public long getServiceGroupSequence() {
		return serviceGroupSequence;
	}
	
	public void setServiceGroupSequence(long serviceGroupSequence) {
		this.serviceGroupSequence = serviceGroupSequence;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setServiceGroupName(String serviceGroupName) {
		this.serviceGroupName = serviceGroupName;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setHandlerClassName(String handlerClassName) {
		this.handlerClassName = handlerClassName;
	}
}
