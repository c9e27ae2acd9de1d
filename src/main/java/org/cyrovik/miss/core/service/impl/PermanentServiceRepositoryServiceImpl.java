/*
 * Storage-backed repository that delegates to the injected ServiceRepositoryMapper and adds the
 * referential checks the base class does not make. Services are read with their times attached. A
 * single lookup makes a second mapper call for that id, while group and full listings fetch all
 * the times in one query and join them in memory by service id. Adds reject duplicates and missing
 * parents, then copy the input into a writable object before saving, and child rows get the parent
 * service's sequence. Removals delete the service times too, and a group that still has services
 * cannot be dropped.
 */
package org.cyrovik.miss.core.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyrovik.miss.core.service.Service;
import org.cyrovik.miss.core.service.ServiceGroup;
import org.cyrovik.miss.core.service.ServiceRepositoryMapper;
import org.cyrovik.miss.core.service.ServiceTester;
import org.cyrovik.miss.core.service.ServiceTime;
import org.springframework.beans.factory.annotation.Autowired;

public class PermanentServiceRepositoryServiceImpl 
		extends AbstractValidateServiceRepositoryServiceImpl {

	/**
	 * Injected by Spring by type; every storage call in this class goes through it.
	 */
	@Autowired
	private transient ServiceRepositoryMapper mapper;

	@Override
	protected Service doGetService(String serviceId) {
    	// The cast requires the mapper to return a WritableServiceImpl, because setServiceTimes is
    	// only available there. Times are fetched only when the service exists.
    	WritableServiceImpl service = (WritableServiceImpl)mapper.getService(serviceId);
    	if(service != null) {
    		ServiceTime[] serviceTimes = mapper.getServiceTimes(serviceId);
    		service.setServiceTimes(serviceTimes);
    	}
		return service;
	}

	@Override
	protected Service[] doGetServices(String serviceGroupName) {
        // Makes two queries, one for the group's services and one for all of its times, instead of
        // one time query per service.
        Service[] services = mapper.getServices(serviceGroupName);
        ServiceTime[] serviceTimes = mapper.getServiceTimesInServiceGroup(serviceGroupName);
        return mergeServices(copyOf(services, WritableServiceImpl[].class),
                             copyOf(serviceTimes, WritableServiceTimeImpl[].class));
	}

	@Override
	public Service[] getAllServices() {
		// Same in-memory join as doGetServices, but across every group; the order is whatever the
		// mapper returns.
		Service[] services = mapper.getAllServices();
		ServiceTime[] serviceTimes = mapper.getAllServiceTimes();
		return mergeServices(copyOf(services, WritableServiceImpl[].class),
                             copyOf(serviceTimes, WritableServiceTimeImpl[].class));
	}

	@Override
	public ServiceGroup[] getAllServiceGroups() {
		return mapper.getAllServiceGroups();
	}
	
	@Override
	protected void doAddService(Service service) {
		String serviceId = service.getServiceId();
		// Goes through doGetService, so the duplicate check also loads the existing service's
		// times.
		if(doGetService(serviceId) != null) {
			throw new IllegalStateException("Service already registered: " + serviceId);
		}
		
		String serviceGroupName = service.getServiceGroupName();
        // The group must already exist: adding a service to a group name that was never passed to
        // addServiceGroup throws IllegalStateException.
        ServiceGroup serviceGroup = mapper.getServiceGroup(serviceGroupName);
        if(serviceGroup == null) {
            throw new IllegalStateException("ServiceGroup not registered: " + serviceGroupName);
        }
        
		// The caller's object is copied into a writable one, and only the copy is passed to the
		// mapper.
		WritableServiceImpl tempService = new WritableServiceImpl(service);
		mapper.addService(tempService);
	}

	@Override
	protected void doModifyService(Service service) {
		// Modify calls go straight to the mapper with the caller's object; existence is not
		// checked here.
		mapper.modifyService(service);
	}

	@Override
	protected void doRemoveService(String serviceId) {
		// Times are removed first, then the service; if the second call fails, the times are
		// already gone.
		mapper.removeServiceTimes(serviceId);
		mapper.removeService(serviceId);
	}
    
    /**
     * Groups times by service id and keeps input order within each list. For example, t1(A),
     * t2(B), t3(A) gives {A: [t1, t3], B: [t2]}. An empty input gives an empty map.
     */
    private Map<String, List<ServiceTime>> classifyServiceTimes(WritableServiceTimeImpl[] serviceTimes) {
        Map<String, List<ServiceTime>> serviceTimeMap = new HashMap<>();
    	
        for(WritableServiceTimeImpl serviceTime: serviceTimes) {
            String serviceId = serviceTime.getServiceId();
            List<ServiceTime> serviceTimeList = serviceTimeMap.get(serviceId);
            if(serviceTimeList == null) {
            	serviceTimeList = new ArrayList<>();
            	serviceTimeMap.put(serviceId, serviceTimeList);
            }
            serviceTimeList.add(serviceTime);
        }
        
        return serviceTimeMap;
    }
    
    @Override
	protected void doAddServiceTime(ServiceTime serviceTime) {
		String serviceId = serviceTime.getServiceId();
		// Fetches the parent directly through the mapper, without its times, because only its
		// sequence is needed.
		WritableServiceImpl service = (WritableServiceImpl)mapper.getService(serviceId);
		if(service == null) {
			throw new IllegalStateException("Service not registered: " + serviceId);
		}
		
		WritableServiceTimeImpl tempServiceTime = new WritableServiceTimeImpl(serviceTime);
		// The stored copy gets the parent's service sequence, which the ServiceTime interface does
		// not expose.
		tempServiceTime.setServiceSequence(service.getServiceSequence());
		mapper.addServiceTime(tempServiceTime);
	}

    @Override
	protected void doModifyServiceTime(ServiceTime serviceTime) {
		mapper.modifyServiceTime(serviceTime);
	}
	
    @Override
	protected void doRemoveServiceTime(ServiceTime serviceTime) {
		mapper.removeServiceTime(serviceTime);
	}

    /**
     * Sets each service's grouped times in place and returns the same array. For example, with
     * services A and B and times t1(A), t2(A), t3(C): A gets [t1, t2], B keeps the times it came
     * with, and t3 is dropped because no listed service has id C.
     */
    private Service[] mergeServices(WritableServiceImpl[] services,
                                    WritableServiceTimeImpl[] serviceTimes) {
        Map<String, List<ServiceTime>> serviceTimeMap = classifyServiceTimes(serviceTimes);
        
        for(WritableServiceImpl service: services) {
            List<ServiceTime> serviceTimeList = serviceTimeMap.get(service.getServiceId());
            if(serviceTimeList != null) {
                ServiceTime[] tempServiceTimes = serviceTimeList.toArray(new ServiceTime[serviceTimeList.size()]);
                service.setServiceTimes(tempServiceTimes);
            }
        }
		return services;
    }

    /**
     * Copies into the given array type and keeps the length; an element of the wrong type raises
     * ArrayStoreException.
     */
    private <S, T> T[] copyOf(S[] source, Class<T[]> targetClass) {
    	return Arrays.copyOf(source, source.length, targetClass);
    }
    
	@Override
	protected ServiceGroup doGetServiceGroup(String serviceGroupName) {
		return mapper.getServiceGroup(serviceGroupName);
	}

	@Override
	protected void doAddServiceGroup(ServiceGroup serviceGroup) {
		String serviceGroupName = serviceGroup.getServiceGroupName();
		// Rejects a second group with the same name.
		if(doGetServiceGroup(serviceGroupName) != null) {
			throw new IllegalStateException("ServiceGroup already registered: " + serviceGroupName);
		}
			
		WritableServiceGroupImpl tempServiceGroup = new WritableServiceGroupImpl(serviceGroup);
		mapper.addServiceGroup(tempServiceGroup);
    }

	@Override
	protected void doModifyServiceGroup(ServiceGroup serviceGroup) {
		mapper.modifyServiceGroup(serviceGroup);
	}

	@Override
	protected void doRemoveServiceGroup(String serviceGroupName) {
		// Runs the full fetch of services and times just to count the services. A group that still
		// has any service cannot be removed, so its services must be removed first.
		if(doGetServices(serviceGroupName).length > 0) {
			throw new IllegalStateException("Service exists in serviceGroup: " + serviceGroupName);
		}
		mapper.removeServiceGroup(serviceGroupName);
	}
    
	@Override
	protected ServiceTester doGetServiceTester(ServiceTester serviceTester) {
		return mapper.getServiceTester(serviceTester);
	}

	@Override
	public ServiceTester[] getAllAvailableServiceTesters() {
		return mapper.getAllAvailableServiceTesters();
	}

	@Override
	protected void doAddServiceTester(ServiceTester serviceTester) {
		// The duplicate check uses the incoming tester object itself as the lookup key.
		if(doGetServiceTester(serviceTester) != null) {
			throw new IllegalStateException("ServiceTester already registered: " + serviceTester.getTesterIp());
		}
        String serviceId = serviceTester.getServiceId();
        // The parent service must exist, and its sequence is set on the stored copy, as in
        // doAddServiceTime.
        WritableServiceImpl service = (WritableServiceImpl)mapper.getService(serviceId);
        if(service == null) {
            throw new IllegalStateException("Service not registered: " + serviceId);
        }
        WritableServiceTesterImpl tempServiceTester = new WritableServiceTesterImpl(serviceTester);
        tempServiceTester.setServiceSequence(service.getServiceSequence());
        mapper.addServiceTester(tempServiceTester);
	}

	@Override
	protected void doModifyServiceTester(ServiceTester serviceTester) {
		mapper.modifyServiceTester(serviceTester);
	}

	@Override
	protected void doRemoveServiceTester(ServiceTester serviceTester) {
		mapper.removeServiceTester(serviceTester);
	}

}
