package org.cyrovik.miss.core.service;

/**
 * Groups services. A group cannot be removed while any service still refers to it by name.
 */
public interface ServiceGroup {

	/** Return ServiceGroupName. it is Not null */
	String getServiceGroupName();

	/** Return Description. it could be null */
	String getDescription();

	/** Return HandlerClassName. it is Not null */
	String getHandlerClassName();

	/** Returns the userId who edit and save the object. it could be null */
	String getUserId();

}
