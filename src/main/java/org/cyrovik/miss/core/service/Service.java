package org.cyrovik.miss.core.service;

import org.cyrovik.miss.core.logging.LogLevel;

/**
 * Describes one callable service. Repository writes reject a null or empty serviceId, serviceName,
 * serviceGroupName or handlerMethodName, and reject the whole object when it is null.
 */
public interface Service {

	/**
	 * <p>Returns the serviceId of the service.<br>
	 * ServiceId is a unique String among Services.<br>
	 * Consumer client use this value to access service.</p> 
	 * @return serviceId of the service.
	 */
	String getServiceId();

	/**
	 * <p>Returns the serviceName of the service.<br>
	 * ServiceName is an unique String among Services.<br>
	 * Consumer client use this value to access service.</p>
	 * @return serviceName of the service.
	 */
	String getServiceName();

	/**
	 * Names the ServiceGroup this service belongs to. Adding a service fails unless that group is
	 * already registered.
	 */
	String getServiceGroupName();

	/**
	 * <p>Returns the description of the service.<br>
	 * It can be used to describe details of the service.</p>
	 * @return description
	 */
	String getDescription();

	/**
	 * <p>Returns the parameter description of the service.<br>
	 * It describes the parameter and usage of the parameter.</p>
	 * @return paramDescription
	 */
	String getParamDescription();

	/**
	 * <p>Returnds the return value description of the service.<br>
	 * It describes the value and usage of the return value.</p>
	 * @return returnDescription
	 */
	String getReturnDescription();

	/**
	 * <p>Returns the example data of the service.<br>
	 * It describes the example parameter and return value.</p>
	 * @return example parameter and return value.</p>
	 */
	String getExample();

	/**
	 * <p>Check if the service is usable.</p>
	 * @return true or false
	 */
	boolean isUsable();

	/**
	 * <p>Returns the service times，that is avalable time for the service.<br>
	 * If serviceTimes is empty then service is always available.</p>
	 * @return serviceTimes
	 */
	ServiceTime[] getServiceTimes();
	
	/**
	 * <p>Returns the handler method name of the service.<br>
	 * It is hidden to Consumer client.<br>
	 * It is recommended to be a full qualified name<br>
	 * including packageName and className for services to the outside.<br>
	 * But when there are no services to the outside,<br>
	 * should be a simple method name.</p>
	 * @return handlerMethodName
	 */
	String getHandlerMethodName();

	/**
	 * <p>Returns the log level of the service.<br>
	 * The level is for service and show limit level of log.</p>
	 * @return log level.
	 */
	LogLevel getLogLevel();
	
	/**
	 * <p>Returns the userId who edit and save the object.<br>
	 * It is for tracing.</p>
	 * @return user identifier
	 */
	String getUserId();

}
