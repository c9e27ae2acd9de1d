package org.cyrovik.miss.core.service;

/**
 * <p>CRUD methods for Service.</p>
 * 
 */

public interface ServiceRepositoryService {

	/**
	 * In the validating implementation, ids and names must be non-empty. Write methods throw
	 * UnsupportedOperationException when the repository is read-only.
	 */
	Service getService(String serviceId);

	Service[] getServices(String serviceGroupName);

	/**
	 * get All Services. it should be sorted by ServiceGroupName and ServiceId.
	 * 
	 * @return All Services
	 */
	Service[] getAllServices();

	void addService(Service service);

	void modifyService(Service service);

	void removeService(String serviceId);

	void addServiceTime(ServiceTime serviceTime);

	void modifyServiceTime(ServiceTime serviceTime);

	void removeServiceTime(ServiceTime serviceTime);

	ServiceGroup getServiceGroup(String serviceGroupName);

	/**
	 * get All ServiceGroups. it should be sorted with ServiceGroupName
	 * 
	 * @return All ServiceGroups
	 */
	ServiceGroup[] getAllServiceGroups();

	void addServiceGroup(ServiceGroup serviceGroup);

	void modifyServiceGroup(ServiceGroup serviceGroup);

	void removeServiceGroup(String serviceGroupName);	

	/**
	 * A tester is keyed by serviceId and testerIp together. Neither may be null or empty.
	 */
	ServiceTester getServiceTester(String serviceId, String testerIp);
	
	ServiceTester[] getAllAvailableServiceTesters();

	void addServiceTester(ServiceTester serviceTester);

	void modifyServiceTester(ServiceTester serviceTester);

	void removeServiceTester(String serviceId, String testerIp);

}
