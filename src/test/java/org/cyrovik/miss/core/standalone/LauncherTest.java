/*
 * Starts the standalone program, then checks what the started context holds. That covers the
 * running Quartz scheduler, the cluster member's local address, this server's row in SERVER and
 * the schedulable tasks stored for it. A second test checks that Launcher.main refuses to start
 * when the contextConfigLocation system property is absent. It restores the property afterwards so
 * later tests still find it.
 */
package org.cyrovik.miss.core.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.cyrovik.miss.core.MissProgram;
import org.cyrovik.miss.core.scheduler.service.SchedulerService;
import org.junit.Test;
import org.quartz.Scheduler;

import com.hazelcast.core.HazelcastInstance;

public class LauncherTest {

	@Test
	public void startsTheShippedContext() throws Exception {
		MissProgram.start();

		assertTrue(MissProgram.bean("schedulerFactory", Scheduler.class).isStarted());
		HazelcastInstance cluster = MissProgram.bean("hazelcastInstance", HazelcastInstance.class);
		assertEquals("127.0.0.1", cluster.getCluster().getLocalMember().getSocketAddress().getAddress().getHostAddress());
		assertEquals(1, MissProgram.count("SELECT COUNT(*) FROM SERVER WHERE SERVER_ID = 'S10'"));
		// SchedulerServiceImpl 초기화 때 이 서버의 등록 가능한 작업이 저장된다
		Map<String, List<?>> schedulable = MissProgram.bean("schedulableTaskRepository", Map.class);
		// Expects exactly two schedulable entries for S10.
		assertEquals(2, schedulable.get("S10").size());
		assertTrue(MissProgram.bean("schedulerService", SchedulerService.class).getSchedulerList() != null);
	}

	@Test
	public void refusesToStartWithoutAContext() {
		// clearProperty returns the old value. The finally block restores it only if there was
		// one, so a missing property stays missing.
		String location = System.clearProperty("contextConfigLocation");
		try {
			Launcher.main();
			fail("started without contextConfigLocation");
		} catch (IllegalStateException e) {
			assertEquals("contextConfigLocation null", e.getMessage());
		} finally {
			if (location != null) {
				System.setProperty("contextConfigLocation", location);
			}
		}
	}
}
