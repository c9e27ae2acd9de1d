/*
 * Template for the service repository. Each public add, modify and remove method first rejects the
 * call when the repository is read-only, then validates its arguments, and only then hands off to
 * the matching protected do-method that a subclass implements against real storage. Lookups skip
 * the read-only check but still validate their keys. Tester lookups and removals take a service id
 * and a tester IP, which are wrapped into a key object before the do-method sees them.
 * getAllServices, getAllServiceGroups and getAllAvailableServiceTesters are left to subclasses and
 * get no checks here.
 */
package org.cyrovik.miss.core.service.impl;

import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;

import org.cyrovik.miss.core.service.Service;
import org.cyrovik.miss.core.service.ServiceGroup;
import org.cyrovik.miss.core.service.ServiceRepositoryService;
import org.cyrovik.miss.core.service.ServiceTester;
import org.cyrovik.miss.core.service.ServiceTime;

public abstract class AbstractValidateServiceRepositoryServiceImpl
		extends EgovAbstractServiceImpl
		implements ServiceRepositoryService {

	/**
	 * When true, every add, modify and remove method throws before validating or touching storage;
	 * getters are unaffected. Defaults to false.
	 */
	private transient boolean readOnly;

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Called first in every mutating method, so a read-only repository reports
	 * UnsupportedOperationException even when the argument is also null or empty.
	 */
	private void validateReadOnly() {
		if(readOnly) {
			throw new UnsupportedOperationException("Readonly repository");
		}
	}

	/**
	 * A service needs a non-empty id, name, group name and handler method name; description,
	 * example, times, log level and userId are not checked here.
	 */
	protected void validate(Service service) {
        validateNullArgument("Service", service);
        validateEmptyArgument("ServiceId", service.getServiceId());
        validateEmptyArgument("ServiceName", service.getServiceName());
        validateEmptyArgument("ServiceGroupName", service.getServiceGroupName());
        validateEmptyArgument("HandlerMethodName", service.getHandlerMethodName());
	}

	/**
	 * Only the service id is required; the week code and the hour and minute values are not
	 * checked here.
	 */
	protected void validate(ServiceTime serviceTime) {
        validateNullArgument("ServiceTime", serviceTime);
        validateEmptyArgument("ServiceId", serviceTime.getServiceId());
	}

	/**
	 * A group needs a non-empty name and handler class name; description and userId are optional.
	 */
	protected void validate(ServiceGroup serviceGroup) {
        validateNullArgument("ServiceGroup", serviceGroup);
        validateEmptyArgument("ServiceGroupName", serviceGroup.getServiceGroupName());
        validateEmptyArgument("HandlerClassName", serviceGroup.getHandlerClassName());
	}

	/**
	 * The tester's service id and IP must both be non-empty strings.
	 */
	protected void validate(ServiceTester serviceTester){
        validateNullArgument("ServiceTester", serviceTester);
        validateEmptyArgument("ServiceId", serviceTester.getServiceId());
        validateEmptyArgument("TesterIp", serviceTester.getTesterIp());
        validateNullArgument("StartTime", serviceTester.getStartTime());
        validateNullArgument("FinishTime", serviceTester.getFinishTime());
	}

	/**
	 * Throws IllegalArgumentException with the message name followed by " null", for example
	 * "Service null".
	 */
	protected void validateNullArgument(String name, Object obj) {
		if(obj == null) {
			throw new IllegalArgumentException(name + " null");
		}
	}

	/**
	 * Null is reported first, as "<name> null"; an empty string is reported as "<name> empty". For
	 * example, ("ServiceId", "") throws "ServiceId empty". A blank string such as " " is not empty
	 * and passes.
	 */
	protected void validateEmptyArgument(String name, String str) {
		validateNullArgument(name, str);
		if(str.isEmpty()) {
			throw new IllegalArgumentException(name + " empty");
		}
	}

	/**
	 * Receives an id already checked to be non-empty; getService returns whatever this gives, null
	 * included.
	 */
	protected abstract Service doGetService(String serviceId);

	@Override
	public Service getService(String serviceId) {
		validateEmptyArgument("ServiceId", serviceId);
		return doGetService(serviceId);
	}

	protected abstract Service[] doGetServices(String serviceGroupName);

	@Override
	public Service[] getServices(String serviceGroupName) {
		validateEmptyArgument("ServiceGroupName", serviceGroupName);
		return doGetServices(serviceGroupName);
	}

	/**
	 * Runs only after the read-only check and validate(Service) have passed.
	 */
	protected abstract void doAddService(Service service);

	@Override
	public void addService(Service service) {
		validateReadOnly();
		validate(service);
		doAddService(service);
	}

	protected abstract void doModifyService(Service service);

	@Override
	public void modifyService(Service service) {
		validateReadOnly();
		validate(service);
		doModifyService(service);
	}

	protected abstract void doRemoveService(String serviceId);

	@Override
	public void removeService(String serviceId) {
		validateReadOnly();
		validateEmptyArgument("ServiceId", serviceId);
		doRemoveService(serviceId);
	}

	protected abstract void doAddServiceTime(ServiceTime serviceTime);

	@Override
	public void addServiceTime(ServiceTime serviceTime) {
		validateReadOnly();
		validate(serviceTime);
		doAddServiceTime(serviceTime);
	}

	protected abstract void doModifyServiceTime(ServiceTime serviceTime);

	@Override
	public void modifyServiceTime(ServiceTime serviceTime) {
		validateReadOnly();
		validate(serviceTime);
		doModifyServiceTime(serviceTime);
	}

	protected abstract void doRemoveServiceTime(ServiceTime serviceTime);

	/**
	 * Removal validates the full ServiceTime just as an add does, so even a delete needs a
	 * non-empty service id.
	 */
	@Override
	public void removeServiceTime(ServiceTime serviceTime) {
		validateReadOnly();
		validate(serviceTime);
		doRemoveServiceTime(serviceTime);
	}

	protected abstract ServiceGroup doGetServiceGroup(String serviceGroupName);

	@Override
	public ServiceGroup getServiceGroup(String serviceGroupName) {
		validateEmptyArgument("ServiceGroupName", serviceGroupName);
		return doGetServiceGroup(serviceGroupName);
	}

	protected abstract void doAddServiceGroup(ServiceGroup serviceGroup);

	@Override
	public void addServiceGroup(ServiceGroup serviceGroup) {
		validateReadOnly();
		validate(serviceGroup);
		doAddServiceGroup(serviceGroup);
	}

	protected abstract void doModifyServiceGroup(ServiceGroup serviceGroup);

	@Override
	public void modifyServiceGroup(ServiceGroup serviceGroup) {
		validateReadOnly();
        validate(serviceGroup);
		doModifyServiceGroup(serviceGroup);
	}

	protected abstract void doRemoveServiceGroup(String serviceGroupName);

	@Override
	public void removeServiceGroup(String serviceGroupName) {
		validateReadOnly();
		validateEmptyArgument("ServiceGroupName", serviceGroupName);
		doRemoveServiceGroup(serviceGroupName);
	}

	protected abstract ServiceTester doGetServiceTester(ServiceTester serviceTester);

	/**
	 * Builds a lookup key that holds only the service id and tester IP, both checked to be
	 * non-empty. These two are the only values the key carries from the caller.
	 */
	private ServiceTester getValidatedServiceTester(String serviceId, String testerIp) {
		validateEmptyArgument("ServiceId", serviceId);		
		validateEmptyArgument("TesterIp", testerIp);

		WritableServiceTesterImpl serviceTester = new WritableServiceTesterImpl();
		serviceTester.setServiceId(serviceId);
		serviceTester.setTesterIp(testerIp);
		return serviceTester;		
	}

	@Override
	public ServiceTester getServiceTester(String serviceId, String testerIp) {
		return doGetServiceTester(getValidatedServiceTester(serviceId, testerIp));
	}

	protected abstract void doAddServiceTester(ServiceTester serviceTester);

	@Override
	public void addServiceTester(ServiceTester serviceTester) {
		validateReadOnly();
		validate(serviceTester);
		doAddServiceTester(serviceTester);
	}

	protected abstract void doModifyServiceTester(ServiceTester serviceTester);

	@Override
	public void modifyServiceTester(ServiceTester serviceTester) {
		validateReadOnly();
		validate(serviceTester);
		doModifyServiceTester(serviceTester);
	}

	protected abstract void doRemoveServiceTester(ServiceTester serviceTester);

	@Override
	public void removeServiceTester(String serviceId, String testerIp) {
		validateReadOnly();
		// The read-only check runs before the id and IP are validated, in the same order as in the
		// other mutators.
		doRemoveServiceTester(getValidatedServiceTester(serviceId, testerIp));
	}

}
