/*
 * Runs scheduled and immediate task executions end to end, from the scheduledTaskRepository map or
 * ServerSyncService through Quartz to rows in SCHEDULER_LOG. Each test writes a task, then polls
 * with await() until the expected Quartz job, trigger or log row appears, because scheduling
 * happens off the test thread. The tests share one context, one Quartz scheduler and the log
 * table. Each test therefore uses its own scheduler idx (9001 to 9004) and job name. Tests that
 * put a map entry remove it and wait for the job to go, so no job keeps firing into later tests.
 */
package org.cyrovik.miss.core.scheduler;

import static org.cyrovik.miss.core.MissProgram.await;
import static org.cyrovik.miss.core.MissProgram.bean;
import static org.cyrovik.miss.core.MissProgram.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;
import java.util.concurrent.Callable;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.ISemaphore;

import org.cyrovik.miss.core.remote.server.service.ServerSyncService;
import org.cyrovik.miss.core.system.task.SystemMonitoringDayCronTask;
import org.cyrovik.miss.core.system.task.SystemMonitoringHourCronTask;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;

/**
 * 스케줄 실행(잡 2)과 즉시 실행(잡 3): Hazelcast 를 거쳐 Quartz 와 작업 빈까지
 */
public class ScheduledTaskRunTest {

	/**
	 * Fills every field the scheduling path reads. The server id decides whether this server
	 * registers the job (S10 is registered, S99 is not). The class is stored by its fully
	 * qualified name.
	 */
	private static ScheduledTask task(String serverId, String name, int idx, String expression, Class<?> taskClass,
			boolean synchronize) {
		ScheduledTask task = new ScheduledTask();
		task.setServerId(serverId);
		task.setSchedulerName(name);
		task.setSchedulerIdx(idx);
		task.setExpression(expression);
		task.setTaskClassName(taskClass.getName());
		task.setSynchronize(synchronize);
		return task;
	}

	/**
	 * Checks for "at least one matching row" rather than an exact count, because an every-second
	 * cron keeps adding rows while the test waits.
	 */
	private static Callable<Boolean> logged(final int idx, final String execType, final String code) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count("SELECT COUNT(*) FROM SCHEDULER_LOG WHERE SCHEDULER_IDX = ? AND EXEC_TYPE = ? AND CODE = ?",
						idx, execType, code) > 0;
			}
		};
	}

	/**
	 * Compares presence with the wanted flag, so one helper can wait for both registration and
	 * removal. Jobs are looked up by scheduler name in the "DEFAULT" group.
	 */
	private static Callable<Boolean> jobExists(final String name, final boolean exists) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return (bean("schedulerFactory", Scheduler.class).getJobDetail(name, "DEFAULT") != null) == exists;
			}
		};
	}

	@Test
	public void aTaskPutIntoTheMapRunsOnQuartzUntilRemoved() throws Exception {
		Map<Integer, ScheduledTask> tasks = bean("scheduledTaskRepository", Map.class);
		Scheduler scheduler = bean("schedulerFactory", Scheduler.class);

		// 다른 서버의 작업은 등록되지 않는다; 같은 키를 이 서버의 작업으로 바꾸면 다시 등록된다
		tasks.put(9001, task("S99", "run-other", 9001, "* * * * * ?", SystemMonitoringHourCronTask.class, true));
		// Uses the same key 9001, so this entry replaces the S99 one instead of adding a second
		// task.
		tasks.put(9001, task("S10", "run-sync", 9001, "* * * * * ?", SystemMonitoringHourCronTask.class, true));
		await("sync job", jobExists("run-sync", true));
		// Checked only after run-sync has appeared, which is as long as the test waits for the map
		// events on key 9001.
		assertNull(scheduler.getJobDetail("run-other", "DEFAULT"));
		// "* * * * * ?" fires every second, so a scheduled ("001") row arrives quickly. This code
		// differs from the one the failing task writes in the next test.
		await("scheduled log", logged(9001, "001", "00000000"));

		// 갱신하면 다시 등록되고, 동기화 작업도 계속 실행된다
		tasks.put(9001, task("S10", "run-sync", 9001, "*/2 * * * * ?", SystemMonitoringHourCronTask.class, true));
		await("rescheduled", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				CronTrigger trigger = (CronTrigger) bean("schedulerFactory", Scheduler.class).getTrigger("run-sync", "DEFAULT");
				return trigger != null && "*/2 * * * * ?".equals(trigger.getCronExpression());
			}
		});
		// The baseline is taken after the reschedule, so the row count must grow under the new
		// trigger. It is final because the anonymous Callable reads it.
		final int runs = count("SELECT COUNT(*) FROM SCHEDULER_LOG WHERE SCHEDULER_IDX = 9001");
		await("runs after the update", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count("SELECT COUNT(*) FROM SCHEDULER_LOG WHERE SCHEDULER_IDX = 9001") > runs;
			}
		});

		tasks.remove(9001);
		await("job removed", jobExists("run-sync", false));
	}

	/**
	 * Starts the semaphore with one permit, then releases `first` twice. If the second release
	 * returned a permit, there would be 2 free, and both `second` and `first` could acquire (2 → 1
	 * → 0). The failed `first.tryAcquire()` and zero available permits show that the extra release
	 * gave nothing back.
	 */
	@Test
	public void aReleasedPossessionHoldsNoPermitUntilItAcquiresAgain() {
		ISemaphore semaphore = bean("hazelcastInstance", HazelcastInstance.class).getSemaphore("possession-test");
		semaphore.init(1);
		Possession first = new Possession(semaphore);
		Possession second = new Possession(semaphore);
		assertTrue(first.tryAcquire());
		first.release();
		first.release();
		assertTrue(second.tryAcquire());
		assertFalse(first.tryAcquire());
		assertEquals(0, semaphore.availablePermits());
		second.release();
	}

	/**
	 * Runs the task on the scheduled path (exec type "001") with synchronize off. It expects that
	 * path's failure code, not the "99020002" used by the immediate path below.
	 */
	@Test
	public void aFailingScheduledTaskLogsTheScheduledFailureCode() throws Exception {
		Map<Integer, ScheduledTask> tasks = bean("scheduledTaskRepository", Map.class);
		tasks.put(9002, task("S10", "run-failing", 9002, "* * * * * ?", FailingSchedulerTask.class, false));
		await("failure log", logged(9002, "001", "99020001"));
		tasks.remove(9002);
		await("job removed", jobExists("run-failing", false));
	}

	@Test
	public void executeScheduledTaskRunsTheTaskBeanAtOnce() throws Exception {
		ServerSyncService sync = bean("serverSyncService", ServerSyncService.class);
		assertTrue(sync.executeScheduledTask(task("S10", "now-day", 9003, "0 0 1 * * ?", SystemMonitoringDayCronTask.class, false)));
		await("immediate log", logged(9003, "002", "00000000"));
		assertNull(bean("schedulerFactory", Scheduler.class).getJobDetail("now-day", "DEFAULT"));
	}

	@Test
	public void aFailingImmediateRunLogsTheImmediateFailureCode() throws Exception {
		// The returned bean is discarded; only the lookup matters, and it is done before a task
		// built with `new` is started directly.
		bean("schedulerService", Object.class);
		try {
			// On failure, startImmediately throws JobExecutionException carrying the code as its
			// message. It still writes exactly one log row whose MSG holds the task's own
			// exception text.
			new FailingSchedulerTask().startImmediately(9004);
			fail("the failure was swallowed");
		} catch (JobExecutionException e) {
			assertEquals("99020002", e.getMessage());
		}
		assertEquals(1, count("SELECT COUNT(*) FROM SCHEDULER_LOG WHERE SCHEDULER_IDX = 9004 AND EXEC_TYPE = '002' AND CODE = '99020002'"
				+ " AND MSG LIKE '%task failed on purpose%'"));
	}
}
