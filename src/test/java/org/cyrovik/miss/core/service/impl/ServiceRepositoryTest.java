package org.cyrovik.miss.core.service.impl;

import static org.cyrovik.miss.core.MissProgram.bean;
import static org.cyrovik.miss.core.MissProgram.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.cyrovik.miss.core.logging.LogLevel;
import org.cyrovik.miss.core.service.Service;
import org.cyrovik.miss.core.service.ServiceRepositoryService;
import org.cyrovik.miss.core.service.ServiceTester;
import org.cyrovik.miss.core.service.ServiceTime;
import org.junit.Test;

/**
 * 서비스 리포지토리 (잡 11): 메모리 리포지토리가 DB 리포지토리에 함께 쓴다
 */
public class ServiceRepositoryTest {

	/**
	 * JUnit makes a new instance for each test method, so these lookups run per test but return
	 * the same context beans.
	 */
	private final TransientServiceRepositoryServiceImpl transientRepository = bean("transientServiceRepositoryService",
			TransientServiceRepositoryServiceImpl.class);
	private final ServiceRepositoryService permanentRepository = bean("permanentServiceRepositoryService",
			ServiceRepositoryService.class);

	private static WritableServiceGroupImpl group(String name) {
		WritableServiceGroupImpl group = new WritableServiceGroupImpl();
		group.setServiceGroupName(name);
		group.setHandlerClassName("org.sample." + name + "Handler");
		return group;
	}

	private static WritableServiceImpl service(String serviceId, String groupName) {
		WritableServiceImpl service = new WritableServiceImpl();
		service.setServiceId(serviceId);
		service.setServiceName(serviceId + "-name");
		service.setServiceGroupName(groupName);
		service.setHandlerMethodName("handle");
		service.setLogLevel(LogLevel.WARN);
		return service;
	}

	/**
	 * Sets the week code and hours only; the minutes keep their defaults.
	 */
	private static WritableServiceTimeImpl time(String serviceId, int hourFrom, int hourTo) {
		WritableServiceTimeImpl time = new WritableServiceTimeImpl();
		time.setServiceId(serviceId);
		time.setWeekCode("23456");
		time.setHourFrom(hourFrom);
		time.setHourTo(hourTo);
		return time;
	}

	private static WritableServiceTesterImpl tester(String serviceId, String ip) {
		WritableServiceTesterImpl tester = new WritableServiceTesterImpl();
		tester.setServiceId(serviceId);
		tester.setTesterIp(ip);
		tester.setStartTime(System.currentTimeMillis() - 1000);
		tester.setFinishTime(System.currentTimeMillis() + 3600000);
		return tester;
	}

	@Test
	public void servicesWrittenThroughTheTransientRepositoryAreStoredAndReloaded() {
		transientRepository.addServiceGroup(group("Life"));
		WritableServiceImpl service = service("life.get", "Life");
		// Set to false so the round trip proves the flag is stored and not defaulted.
		service.setUsable(false);
		transientRepository.addService(service);
		transientRepository.addServiceTime(time("life.get", 9, 18));
		ServiceTester tester = tester("life.get", "127.0.0.2");
		transientRepository.addServiceTester(tester);

		// DB 에 저장되어 다시 읽힌다
		Service stored = permanentRepository.getService("life.get");
		assertEquals("Life", stored.getServiceGroupName());
		assertFalse(stored.isUsable());
		assertEquals(LogLevel.WARN, stored.getLogLevel());
		ServiceTime[] times = stored.getServiceTimes();
		assertEquals(1, times.length);
		assertEquals(18, times[0].getHourTo());
		// Compares the object read from the DB with the one written, so this relies on the tester
		// type's equals.
		assertEquals(tester, permanentRepository.getServiceTester("life.get", "127.0.0.2"));
		WritableServiceTesterImpl expired = tester("life.get", "127.0.0.9");
		expired.setFinishTime(System.currentTimeMillis() - 1000);
		// Written only to the permanent repository. getAllAvailableServiceTesters must skip it
		// because its window has closed, which leaves 1.
		permanentRepository.addServiceTester(expired);
		ServiceTester[] available = permanentRepository.getAllAvailableServiceTesters();
		assertEquals(1, available.length);
		assertEquals(tester, available[0]);

		// Reloads from the DB. The reloaded service must equal what the permanent repository
		// returned.
		transientRepository.initialize();
		assertEquals(stored, transientRepository.getService("life.get"));
		assertEquals(1, transientRepository.getServices("Life").length);
		assertNotNull(transientRepository.getServiceTester("life.get", "127.0.0.2"));
		assertEquals(1, permanentRepository.getServices("Life")[0].getServiceTimes().length);

		// 수정과 삭제
		WritableServiceImpl modified = service("life.get", "Life");
		modified.setServiceName("renamed");
		transientRepository.modifyService(modified);
		assertEquals("renamed", permanentRepository.getService("life.get").getServiceName());
		assertEquals("renamed", transientRepository.getService("life.get").getServiceName());
		// Built from the time that was read back rather than from the helper, so it carries what
		// was stored apart from the changed hour.
		WritableServiceTimeImpl later = new WritableServiceTimeImpl(times[0]);
		later.setHourTo(20);
		// This change goes only to the permanent repository. The transient side shows 20 only
		// after the initialize() on the next lines.
		permanentRepository.modifyServiceTime(later);
		assertEquals(20, permanentRepository.getService("life.get").getServiceTimes()[0].getHourTo());
		// 다른 곳에서 DB 만 바뀐 서비스도 initialize() 로 다시 읽는다
		transientRepository.initialize();
		assertEquals(20, transientRepository.getService("life.get").getServiceTimes()[0].getHourTo());
		assertEquals(1, transientRepository.getServices("Life").length);
		permanentRepository.removeServiceTime(later);
		assertEquals(0, permanentRepository.getService("life.get").getServiceTimes().length);

		transientRepository.removeServiceTester("life.get", "127.0.0.2");
		transientRepository.removeServiceTester("life.get", "127.0.0.9");
		assertNull(permanentRepository.getServiceTester("life.get", "127.0.0.2"));
		try {
			transientRepository.removeServiceGroup("Life");
			fail("a group with services was removed");
		} catch (IllegalStateException e) {
			assertEquals("Service exists in serviceGroup: Life", e.getMessage());
		}
		transientRepository.removeService("life.get");
		transientRepository.removeServiceGroup("Life");
		assertNull(permanentRepository.getService("life.get"));
		assertNull(permanentRepository.getServiceGroup("Life"));
		// Counts the whole table, so it holds only if no other test leaves a time row behind.
		assertEquals(0, count("SELECT COUNT(*) FROM SERVICE_TIME"));
	}

	@Test
	public void groupListingFollowsModifiedServicesAndTimes() {
		// Writes straight to the permanent repository, then calls initialize() so the transient
		// one has loaded this service before it is changed.
		permanentRepository.addServiceGroup(group("From"));
		permanentRepository.addServiceGroup(group("To"));
		permanentRepository.addService(service("move.get", "From"));
		permanentRepository.addServiceTime(time("move.get", 9, 18));
		transientRepository.initialize();
		ServiceTime loaded = transientRepository.getService("move.get").getServiceTimes()[0];

		// 서비스 시간의 추가, 수정, 삭제가 그룹 목록에도 보인다
		transientRepository.addServiceTime(time("move.get", 20, 22));
		// The group listing picks up the added time without another initialize().
		assertEquals(2, transientRepository.getServices("From")[0].getServiceTimes().length);
		WritableServiceTimeImpl later = new WritableServiceTimeImpl(loaded);
		later.setHourTo(19);
		transientRepository.modifyServiceTime(later);
		// The modified time is expected at index 0, the position of the one that was loaded.
		assertEquals(later, transientRepository.getServices("From")[0].getServiceTimes()[0]);
		transientRepository.removeServiceTime(later);
		assertEquals(1, transientRepository.getServices("From")[0].getServiceTimes().length);

		// DB 에서 설명과 로그 레벨만 바뀐 서비스도 initialize() 로 다시 읽는다
		WritableServiceImpl described = service("move.get", "From");
		described.setDescription("moved");
		described.setLogLevel(LogLevel.ERROR);
		permanentRepository.modifyService(described);
		transientRepository.initialize();
		assertEquals("moved", transientRepository.getService("move.get").getDescription());
		assertEquals(LogLevel.ERROR, transientRepository.getService("move.get").getLogLevel());

		// 그룹을 옮기면 새 그룹에서만 보인다
		transientRepository.modifyService(service("move.get", "To"));
		assertEquals(0, transientRepository.getServices("From").length);
		assertEquals("To", transientRepository.getServices("To")[0].getServiceGroupName());

		transientRepository.removeService("move.get");
		transientRepository.removeServiceGroup("From");
		transientRepository.removeServiceGroup("To");
	}

	/**
	 * Requires the exact exception class, not a subclass. fail() throws an AssertionError, which
	 * is not a RuntimeException, so a call that throws nothing is not caught here. e.toString()
	 * becomes the assertion message.
	 */
	private static void expect(Class<? extends RuntimeException> type, Runnable call) {
		try {
			call.run();
			fail("expected " + type.getSimpleName());
		} catch (RuntimeException e) {
			assertEquals(e.toString(), type, e.getClass());
		}
	}

	@Test
	public void validationRefusesBadArguments() {
		transientRepository.addServiceGroup(group("Valid"));
		transientRepository.addService(service("valid.get", "Valid"));

		expect(IllegalArgumentException.class, new Runnable() {
			public void run() { transientRepository.getService(""); }
		});
		expect(IllegalArgumentException.class, new Runnable() {
			public void run() { transientRepository.addService(service(null, "Valid")); }
		});
		expect(IllegalArgumentException.class, new Runnable() {
			public void run() { permanentRepository.addServiceGroup(null); }
		});
		expect(IllegalArgumentException.class, new Runnable() {
			// These two checks fail inside the setters themselves (hour 25, minute 60), before any
			// repository is involved.
			public void run() { time("valid.get", 25, 18); }
		});
		expect(IllegalArgumentException.class, new Runnable() {
			public void run() { time("valid.get", 9, 18).setMinuteTo(60); }
		});
		// A duplicate service id is refused by both repositories, as is a service in an unknown
		// group or a time or tester for an unknown service.
		expect(IllegalStateException.class, new Runnable() {
			public void run() { transientRepository.addService(service("valid.get", "Valid")); }
		});
		expect(IllegalStateException.class, new Runnable() {
			public void run() { permanentRepository.addService(service("valid.get", "Valid")); }
		});
		expect(IllegalStateException.class, new Runnable() {
			public void run() { transientRepository.addService(service("valid.other", "NoSuchGroup")); }
		});
		expect(IllegalStateException.class, new Runnable() {
			public void run() { permanentRepository.addService(service("valid.other", "NoSuchGroup")); }
		});
		expect(IllegalStateException.class, new Runnable() {
			public void run() { permanentRepository.addServiceTime(time("valid.none", 9, 18)); }
		});
		expect(IllegalStateException.class, new Runnable() {
			public void run() { transientRepository.addServiceTester(tester("valid.none", "127.0.0.3")); }
		});

		// Made with `new` rather than taken from the context. Only the exception type of the
		// refused write is checked.
		TransientServiceRepositoryServiceImpl readOnly = new TransientServiceRepositoryServiceImpl();
		readOnly.setReadOnly(true);
		expect(UnsupportedOperationException.class, new Runnable() {
			public void run() { readOnly.addServiceGroup(group("ReadOnly")); }
		});

		transientRepository.removeService("valid.get");
		transientRepository.removeServiceGroup("Valid");
	}
}
