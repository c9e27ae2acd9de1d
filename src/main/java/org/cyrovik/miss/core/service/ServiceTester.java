package org.cyrovik.miss.core.service;

/**
 * Identified by serviceId plus testerIp. Start and finish times take part in equality.
 */
public interface ServiceTester {

	String getServiceId();
	
	String getTesterIp();
	
	long getStartTime();
	
	long getFinishTime();
	
	/**
	 * <p>return the user id who edit and save the object.<br>
	 * it is for tracing.</p>
	 * @return userId
	 */
	String getUserId();
	
}
