/*
 * Keeps services, service groups and service testers in in-memory maps and can mirror each change
 * to an optional backing ServiceRepositoryService. Every mutating method first runs its local
 * checks, then calls the backing repository if one is set, then stores a fresh ServiceImpl,
 * ServiceGroupImpl or ServiceTesterImpl copy. classifiedServices is a second index of services by
 * group name, kept in step with the services map by addClassifiedService and
 * removeClassifiedService. initialize() pulls everything from the backing repository, reconciles
 * the local maps against it and rebuilds the group index. The repository setters replace whole
 * maps, so they belong before initialize().
 */
package org.cyrovik.miss.core.service.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.cyrovik.miss.core.service.Service;
import org.cyrovik.miss.core.service.ServiceGroup;
import org.cyrovik.miss.core.service.ServiceRepositoryService;
import org.cyrovik.miss.core.service.ServiceTester;
import org.cyrovik.miss.core.service.ServiceTime;

public class TransientServiceRepositoryServiceImpl
		extends AbstractValidateServiceRepositoryServiceImpl {
	/**
	 * When null, everything stays in memory and each call to the backing repository is skipped.
	 */
	private transient ServiceRepositoryService repositoryService;
	private transient Map<String, Service> services = new ConcurrentHashMap<String, Service>();
	private transient Map<String, ServiceGroup> serviceGroups = new ConcurrentHashMap<String, ServiceGroup>();
	private transient Map<String, ServiceTester> serviceTesters = new ConcurrentHashMap<String, ServiceTester>();
	/**
	 * Maps group name to (service id to service). It is final, so no setter can swap it, and a
	 * service map installed through setServiceRepository is only indexed by the next initialize().
	 */
	private final transient Map<String, Map<String, Service>> classifiedServices = new ConcurrentHashMap<String, Map<String, Service>>();
	
	/**
	 * Brings the local maps in line with the given collections. A key that is new, or whose stored
	 * value no longer equals the input, is re-added without calling the backing repository, and
	 * any key missing from the input is dropped. Groups are handled first because doAddService
	 * throws when a service's group is not yet registered.
	 */
	protected void initialize(Collection<ServiceGroup> serviceGroups, Collection<Service> services) {
		// Starts with every current name, and each name seen in the input is struck out. For
		// example, local {A, B} with input {B, C} adds C, keeps or refreshes B and leaves A here
		// to be removed.
		Set<String> tempServiceGroupNames = new HashSet<String>(this.serviceGroups.keySet());
		for (ServiceGroup serviceGroup : serviceGroups) {
			String serviceGroupName = serviceGroup.getServiceGroupName();
			ServiceGroup oldServiceGroup = this.serviceGroups.get(serviceGroupName);
			if ((oldServiceGroup == null) || !oldServiceGroup.equals(serviceGroup)) {
				// The old entry must go first, because doAddServiceGroup throws if the name is
				// still present.
				this.serviceGroups.remove(serviceGroupName);
				doAddServiceGroup(serviceGroup, false);
			}
			tempServiceGroupNames.remove(serviceGroupName);
		}
		for (String serviceGroupName : tempServiceGroupNames)
			this.serviceGroups.remove(serviceGroupName);
		
		Set<String> tempServiceIds = new HashSet<String>(this.services.keySet());
		for (Service service : services) {
			String serviceId = service.getServiceId();
			Service oldService = this.services.get(serviceId);
			if ((oldService == null) || !oldService.equals(service)) {
				this.services.remove(serviceId);
				doAddService(service, false);
			}
			tempServiceIds.remove(serviceId);
		}
		for (String serviceId : tempServiceIds)
			this.services.remove(serviceId);
	}
	
	/**
	 * Validation, duplicate keys and services whose group is unknown all throw
	 * IllegalStateException while only the temporary maps are filled, so a failed load leaves the
	 * local maps untouched. Without a backing repository, only the group index is rebuilt.
	 */
	public void initialize() {
		if (repositoryService != null) {
			Map<String, ServiceGroup> serviceGroups = new HashMap<String, ServiceGroup>();
			for (ServiceGroup serviceGroup : repositoryService.getAllServiceGroups()) {
				validate(serviceGroup);
				String serviceGroupName = serviceGroup.getServiceGroupName();
				if (serviceGroups.containsKey(serviceGroupName))
					throw new IllegalStateException("Duplicated serviceGroup: " + serviceGroupName);
				serviceGroups.put(serviceGroupName, serviceGroup);
			}
			
			Map<String, Service> services = new HashMap<String, Service>();
			for (Service service : repositoryService.getAllServices()) {
				validate(service);
				String serviceId = service.getServiceId();
				if (services.containsKey(serviceId))
					throw new IllegalStateException("Duplicated serviceId: " + serviceId);
				
				String serviceGroupName = service.getServiceGroupName();
				if (!serviceGroups.containsKey(serviceGroupName))
					throw new IllegalStateException("ServiceGroup not registered: " + serviceGroupName);
				
				services.put(serviceId, service);
			}
			
			initialize(serviceGroups.values(), services.values());
		}
		
		// The index is rebuilt from whatever the services map now holds, including a map installed
		// through setServiceRepository.
		classifiedServices.clear();
		for (Service service : services.values())
			addClassifiedService(service);
		
		if (repositoryService != null) {
			Set<String> tempServiceTesterKeys = new HashSet<String>(serviceTesters.keySet());
			for (ServiceTester serviceTester : repositoryService.getAllAvailableServiceTesters()) {
				String serviceTesterKey = getServiceTesterKey(serviceTester);
				ServiceTester oldServiceTester = serviceTesters.get(serviceTesterKey);
				// No removal is needed first, because doAddServiceTester overwrites by key. With
				// synchronize false it skips the repository, but it still throws for an unknown
				// service id and keeps the tester only while its finish time lies ahead.
				if ((oldServiceTester == null) || !oldServiceTester.equals(serviceTester))
					doAddServiceTester(serviceTester, false);
				tempServiceTesterKeys.remove(serviceTesterKey);
			}
			
			// Drops testers the backing repository no longer reports as available.
			for (String serviceTesterKey : tempServiceTesterKeys)
				serviceTesters.remove(serviceTesterKey);
		}
	}
	
	public void setSynchronizeServiceRepositoryService(ServiceRepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}
	
	@SuppressWarnings("unchecked")
	public void setServiceRepository(Map services) {
		if (services == null)
			throw new IllegalArgumentException("ServiceRepository null");
		this.services = services;
	}
	
	@SuppressWarnings("unchecked")
	public void setServiceGroupRepository(Map serviceGroups) {
		if (serviceGroups == null)
			throw new IllegalArgumentException("ServiceGroupRepository null");
		this.serviceGroups = serviceGroups;
	}
	
	@SuppressWarnings("unchecked")
	public void setServiceTesterRepository(Map serviceTesters) {
		if (serviceTesters == null)
			throw new IllegalArgumentException("ServiceTesterRepository null");
		this.serviceTesters = serviceTesters;
	}
	
	/**
	 * The lock makes the get-or-create of the inner map atomic, so two threads adding the first
	 * services of one group cannot each install their own map. A later put under the same id
	 * replaces the earlier entry, which is how the service-time updates refresh the index.
	 */
	private void addClassifiedService(Service service) {
		synchronized (classifiedServices) {
			String serviceGroupName = service.getServiceGroupName();
			
			Map<String, Service> classifiedServiceMap = classifiedServices.get(serviceGroupName);
			if (classifiedServiceMap == null) {
				classifiedServiceMap = new ConcurrentHashMap<String, Service>();
				classifiedServices.put(serviceGroupName, classifiedServiceMap);
			}
			
			classifiedServiceMap.put(service.getServiceId(), service);
		}
	}
	
	/**
	 * Does nothing for an unknown group. An inner map that becomes empty stays in place, and
	 * doGetServices then returns an empty array for that group.
	 */
	private void removeClassifiedService(Service service) {
		synchronized (classifiedServices) {
			String serviceGroupName = service.getServiceGroupName();
			
			Map<String, Service> classifiedServiceMap = classifiedServices.get(serviceGroupName);
			if (classifiedServiceMap != null)
				classifiedServiceMap.remove(service.getServiceId());
		}
	}
	
	@Override
	protected Service doGetService(String serviceId) {
		return services.get(serviceId);
	}
	
	@Override
	protected Service[] doGetServices(String serviceGroupName) {
		Map<String, Service> services = classifiedServices.get(serviceGroupName);
		if ( services == null )
			return new Service[0];
		
		Collection<Service> serviceColl = services.values();
		return serviceColl.toArray( new Service[serviceColl.size()] );
	}
	
	@Override
	public Service[] getAllServices() {
		Collection<Service> serviceColl = services.values();
		return serviceColl.toArray( new Service[serviceColl.size()] );
	}
	
	@Override
	protected void doAddService(Service service) {
		doAddService(service, true);
	}
	
	/**
	 * Both local checks run before the backing repository is called, so a rejected service is
	 * never forwarded. If the repository call throws, the local maps stay unchanged.
	 */
	protected void doAddService(Service service, boolean synchronize) {
		String serviceId = service.getServiceId();
		if (services.containsKey(serviceId))
			throw new IllegalStateException("Service already registered: " + serviceId);
		
		String serviceGroupName = service.getServiceGroupName();
		if (!serviceGroups.containsKey(serviceGroupName))
			throw new IllegalStateException("ServiceGroup not registered: " + serviceGroupName);
		
		if (synchronize && (repositoryService != null))
			repositoryService.addService(service);
		Service tempService = new ServiceImpl(service);
		services.put(tempService.getServiceId(), tempService);
		addClassifiedService(tempService);
	}
	
	@Override
	protected void doModifyService(Service service) {
		if (repositoryService != null)
			repositoryService.modifyService(service);
		Service tempService = new ServiceImpl(service);
		Service oldService = services.put( service.getServiceId(), tempService );
		if (oldService != null)
			removeClassifiedService(oldService);
		addClassifiedService(tempService);
	}
	
	@Override
	protected void doRemoveService(String serviceId) {
		if (repositoryService != null)
			repositoryService.removeService(serviceId);
		Service service = services.remove(serviceId);
		if (service != null)
			removeClassifiedService(service);
	}
	
	@Override
	protected void doAddServiceTime(ServiceTime serviceTime) {
		if (repositoryService != null)
			repositoryService.addServiceTime(serviceTime);
		String serviceId = serviceTime.getServiceId();
		Service service = services.get(serviceId);
		if (service != null) {
			ServiceTime[] serviceTimes = service.getServiceTimes();
			ServiceTime[] tempServiceTimes = new ServiceTime[ serviceTimes.length + 1 ];
			System.arraycopy(serviceTimes, 0, tempServiceTimes, 0, serviceTimes.length);
			tempServiceTimes[ serviceTimes.length ] = new ServiceTimeImpl(serviceTime);
			WritableServiceImpl tempService = new WritableServiceImpl(service);
			tempService.setServiceTimes(tempServiceTimes);
			Service newService = new ServiceImpl(tempService);
			services.put(serviceId, newService);
			// The id and group are unchanged, so this put overwrites the old index entry.
			addClassifiedService(newService);
		}
	}
	
	@Override
	protected void doModifyServiceTime(ServiceTime serviceTime) {
		if (repositoryService != null)
			repositoryService.modifyServiceTime(serviceTime);
		String serviceId = serviceTime.getServiceId();
		Service service = services.get(serviceId);
		if (service != null) {
			long serviceTimeSequence = serviceTime.getServiceTimeSequence();
			ServiceTime[] serviceTimes = service.getServiceTimes();
			for (int i=0; i<serviceTimes.length; i++)
				if (serviceTimes[i].getServiceTimeSequence() == serviceTimeSequence) {
					serviceTimes[i] = new ServiceTimeImpl(serviceTime);
					WritableServiceImpl tempService = new WritableServiceImpl(service);
					tempService.setServiceTimes(serviceTimes);
					Service newService = new ServiceImpl(tempService);
					services.put(serviceId, newService);
					addClassifiedService(newService);
					return;
				}
		}
	}
	
	@Override
	protected void doRemoveServiceTime(ServiceTime serviceTime) {
		if (repositoryService != null)
			repositoryService.removeServiceTime(serviceTime);
		String serviceId = serviceTime.getServiceId();
		Service service = services.get(serviceId);
		if (service != null) {
			long serviceTimeSequence = serviceTime.getServiceTimeSequence();
			ServiceTime[] serviceTimes = service.getServiceTimes();
			List<ServiceTime> tempServiceTimes = new ArrayList<ServiceTime>();
			for (ServiceTime tempServiceTime : serviceTimes)
				if (tempServiceTime.getServiceTimeSequence() != serviceTimeSequence)
					tempServiceTimes.add(tempServiceTime);
			if (serviceTimes.length > tempServiceTimes.size()) {
				WritableServiceImpl tempService = new WritableServiceImpl(service);
				tempService.setServiceTimes( tempServiceTimes.toArray( new ServiceTime[tempServiceTimes.size()] ) );
				Service newService = new ServiceImpl(tempService);
				services.put(serviceId, newService);
				addClassifiedService(newService);
			}
		}
	}
	
	@Override
	public ServiceGroup[] getAllServiceGroups() {
		Collection<ServiceGroup> serviceGroupColl = serviceGroups.values();
		return serviceGroupColl.toArray( new ServiceGroup[serviceGroupColl.size()] );
	}
	
	@Override
	protected ServiceGroup doGetServiceGroup(String serviceGroupName) {
		return serviceGroups.get(serviceGroupName);
	}
	
	@Override
	protected void doAddServiceGroup(ServiceGroup serviceGroup) {
		doAddServiceGroup(serviceGroup, true);
	}
	
	/**
	 * The duplicate check runs before the backing repository is called. With synchronize false, as
	 * in initialize, nothing is forwarded.
	 */
	protected void doAddServiceGroup(ServiceGroup serviceGroup, boolean synchronize) {
		String serviceGroupName = serviceGroup.getServiceGroupName();
		if (serviceGroups.containsKey(serviceGroupName))
			throw new IllegalStateException("ServiceGroup already registered: " + serviceGroupName);
		if (synchronize && (repositoryService != null))
			repositoryService.addServiceGroup(serviceGroup);
		serviceGroups.put( serviceGroup.getServiceGroupName(), new ServiceGroupImpl(serviceGroup) );
	}
	
	@Override
	protected void doModifyServiceGroup(ServiceGroup serviceGroup) {
		if (repositoryService != null)
			repositoryService.modifyServiceGroup(serviceGroup);
		serviceGroups.put( serviceGroup.getServiceGroupName(), new ServiceGroupImpl(serviceGroup) );
	}
	
	@Override
	protected void doRemoveServiceGroup(String serviceGroupName) {
		if (doGetServices(serviceGroupName).length > 0)
			throw new IllegalStateException("Service exists in serviceGroup: " + serviceGroupName);
		
		if (repositoryService != null)
			repositoryService.removeServiceGroup(serviceGroupName);
		
		serviceGroups.remove(serviceGroupName);
	}
	
	/**
	 * Joins the service id and the tester IP with "$". For example, service "S1" and IP "T1" give
	 * the key "S1$T1".
	 */
	private String getServiceTesterKey(ServiceTester serviceTester) {
		return serviceTester.getServiceId() + "$" + serviceTester.getTesterIp();
	}
	
	@Override
	protected ServiceTester doGetServiceTester(ServiceTester serviceTester) {
		String serviceTesterKey = getServiceTesterKey(serviceTester);
		
		ServiceTester tempServiceTester = serviceTesters.get(serviceTesterKey);
		if (tempServiceTester == null)
			return null;
		if (tempServiceTester.getFinishTime() > System.currentTimeMillis())
			return tempServiceTester;
		
		serviceTesters.remove(serviceTesterKey);
		return null;
	}
	
	@Override
	public ServiceTester[] getAllAvailableServiceTesters() {
		long baseTime = System.currentTimeMillis();
		List<ServiceTester> tempServiceTesters = new ArrayList<ServiceTester>( serviceTesters.size() );
		for (ServiceTester serviceTester : serviceTesters.values())
			if (serviceTester.getFinishTime() >= baseTime)
				tempServiceTesters.add(serviceTester);
		return tempServiceTesters.toArray( new ServiceTester[tempServiceTesters.size()] );
	}
	
	@Override
	protected void doAddServiceTester(ServiceTester serviceTester) {
		doAddServiceTester(serviceTester, true);
	}
	
	/**
	 * The duplicate check asks only the backing repository, never the local map, so without
	 * synchronizing an existing key is simply overwritten. A tester whose finish time has passed
	 * is still forwarded to the repository but not kept locally.
	 */
	protected void doAddServiceTester(ServiceTester serviceTester, boolean synchronize) {
		String serviceId = serviceTester.getServiceId();
		if (synchronize && (repositoryService != null)) {
			ServiceTester tempServiceTester
				= repositoryService.getServiceTester(serviceId, serviceTester.getTesterIp());
			if (tempServiceTester != null)
				throw new IllegalStateException("ServiceTester already registered: " + serviceTester.getTesterIp());
		}
		if (!services.containsKey(serviceId))
			throw new IllegalStateException("Service not registered: " + serviceId);
		if (synchronize && (repositoryService != null))
			repositoryService.addServiceTester(serviceTester);
		if (serviceTester.getFinishTime() > System.currentTimeMillis())
			serviceTesters.put( getServiceTesterKey(serviceTester), new ServiceTesterImpl(serviceTester) );
	}
	
	@Override
	protected void doModifyServiceTester(ServiceTester serviceTester) {
		if (repositoryService != null)
			repositoryService.modifyServiceTester(serviceTester);
		
		String serviceTesterKey = getServiceTesterKey(serviceTester);
		if (serviceTester.getFinishTime() > System.currentTimeMillis())
			serviceTesters.put( serviceTesterKey, new ServiceTesterImpl(serviceTester) );
		else
			serviceTesters.remove(serviceTesterKey);
	}
	
	@Override
	protected void doRemoveServiceTester(ServiceTester serviceTester) {
		if (repositoryService != null)
			repositoryService.removeServiceTester(serviceTester.getServiceId(), serviceTester.getTesterIp());
		serviceTesters.remove( getServiceTesterKey(serviceTester) );
	}
}
