/*
 * Declares the persistence operations for services, service groups, service times and service
 * testers, registered as an eGovFramework mapper named serviceRepositoryMapper. Key lookups return
 * one object and bulk lookups return arrays. Testers are fetched and removed by passing a
 * ServiceTester as the key. PermanentServiceRepositoryServiceImpl calls it and casts the service
 * and time results it receives to writable implementation types.
 */
package org.cyrovik.miss.core.service;

import egovframework.rte.psl.dataaccess.mapper.Mapper;

@Mapper("serviceRepositoryMapper")
public interface ServiceRepositoryMapper {

	long newServiceSequence();
	
	long newServiceGroupSequence();

	Service getService(String serviceId);

	Service[] getServices(String serviceGroupName);

	Service[] getAllServices();

	void addService(Service service);

	void modifyService(Service service);

	void removeService(String serviceId);
	
	ServiceGroup getServiceGroup(String serviceGroupName);

	ServiceGroup[] getAllServiceGroups();

	void addServiceGroup(ServiceGroup serviceGroup);

	void modifyServiceGroup(ServiceGroup serviceGroup);

	void removeServiceGroup(String serviceGroupName);

	ServiceTime[] getServiceTimes(String serviceId);

	ServiceTime[] getServiceTimesInServiceGroup(String serviceGroupName);

	ServiceTime[] getAllServiceTimes();

	void addServiceTime(ServiceTime serviceTime);

	void modifyServiceTime(ServiceTime serviceTime);

	void removeServiceTime(ServiceTime serviceTime);

	/**
	 * Drops every time of one service id; the repository calls it before removeService.
	 */
	void removeServiceTimes(String serviceId);
	
	ServiceTester getServiceTester(ServiceTester serviceTester);

	ServiceTester[] getAllAvailableServiceTesters();

	void addServiceTester(ServiceTester serviceTester);

	void modifyServiceTester(ServiceTester serviceTester);

	void removeServiceTester(ServiceTester serviceTester);
	
}
