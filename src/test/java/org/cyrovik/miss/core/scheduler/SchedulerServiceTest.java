/*
 * Manages schedulers through SchedulerService: form values become a cron string, and that string
 * feeds a SCHEDULER row, the shared task map and a Quartz trigger. The DB row and map entry are
 * checked right after each call. Quartz changes are awaited, because the trigger follows the map
 * asynchronously. form() fills every field for every period, so the tests also show which fields
 * each period reads. The tests then check that a cron string turns back into display text and form
 * fields.
 */
package org.cyrovik.miss.core.scheduler;

import static org.cyrovik.miss.core.MissProgram.await;
import static org.cyrovik.miss.core.MissProgram.bean;
import static org.cyrovik.miss.core.MissProgram.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.cyrovik.miss.core.scheduler.service.SchedulerService;
import org.cyrovik.miss.core.system.task.SystemMonitoringHourCronTask;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * 스케줄러 관리 (잡 4): 화면 값 -> 크론, DB 행, Hazelcast 맵, Quartz
 */
public class SchedulerServiceTest {

	/**
	 * Every field is filled whatever the period, so convertCronStirng must pick the subset itself.
	 * For example, period "1" reads only second and minute and gives "0 30 * * * ? *".
	 */
	private static Map<String, String> form(String name, String period) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("serverId", "S10");
		form.put("schedulerName", name);
		form.put("taskBean", SystemMonitoringHourCronTask.class.getName());
		form.put("syncYn", "N");
		form.put("period", period);
		form.put("second", "0");
		form.put("minute", "30");
		form.put("hour", "9");
		form.put("day", "15");
		form.put("month", "6");
		form.put("dayofweek", "2");
		form.put("year", "2030");
		form.put("date", "2030-01-05");
		return form;
	}

	/**
	 * Wraps idx with String.valueOf because addScheduler hands back a Number while the service
	 * reads idx from a string parameter map.
	 */
	private static Map<String, Object> idx(Object schedulerIdx) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("schedulerIdx", String.valueOf(schedulerIdx));
		return param;
	}

	/**
	 * A null expression means "wait until no trigger exists", so the same helper covers both
	 * rescheduling and removal.
	 */
	private static Callable<Boolean> cron(final String name, final String expression) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				CronTrigger trigger = (CronTrigger) bean("schedulerFactory", Scheduler.class).getTrigger(name, "DEFAULT");
				return expression == null ? trigger == null : trigger != null && expression.equals(trigger.getCronExpression());
			}
		};
	}

	@Test
	public void schedulersThroughTheirWholeLife() throws Exception {
		SchedulerService service = bean("schedulerService", SchedulerService.class);
		Map<Integer, ScheduledTask> tasks = bean("scheduledTaskRepository", Map.class);

		Map<String, String> add = form("svc-life", "1");
		assertTrue(service.addScheduler(add));
		// addScheduler writes the generated schedulerIdx back into the map it was given. The raw
		// cast is needed because the value is a Number, not a String.
		Object schedulerIdx = ((Map) add).get("schedulerIdx");
		int key = ((Number) schedulerIdx).intValue();
		assertEquals("svc-life", tasks.get(key).getSchedulerName());
		await("added to quartz", cron("svc-life", "0 30 * * * ? *"));

		// The detail view splits the stored expression back into form fields ("minute" = "30"). It
		// also renders period 1 as "30분 0초 ", including the trailing space.
		Map detail = service.getSchedulerDetail(idx(schedulerIdx));
		assertEquals("0 30 * * * ? *", detail.get("EXPRESSION"));
		assertEquals("30", detail.get("minute"));
		assertEquals("30분 0초 ", detail.get("EXEC_SCHEDULE"));

		Map<String, String> modify = form("svc-life", "2");
		modify.put("schedulerIdx", String.valueOf(schedulerIdx));
		assertTrue(service.modifyScheduler(modify));
		assertEquals("0 30 9 * * ? *", tasks.get(key).getExpression());
		await("rescheduled", cron("svc-life", "0 30 9 * * ? *"));
		boolean listed = false;
		// Looks for this scheduler's row in the full list. `listed` keeps the result from the row
		// whose SCHEDULER_IDX equals the same Number.
		for (Object row : service.getSchedulerList(new HashMap())) {
			Map map = (Map) row;
			if (schedulerIdx.equals(map.get("SCHEDULER_IDX"))) {
				listed = "9시 30분 0초 ".equals(map.get("EXEC_SCHEDULE"));
			}
		}
		assertTrue(listed);

		assertTrue(service.immediatelyStartScheduler(idx(schedulerIdx)));
		// Waits for exactly one "002" row, so a second immediate run would fail this check.
		await("immediate run", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count("SELECT COUNT(*) FROM SCHEDULER_LOG WHERE SCHEDULER_IDX = " + key + " AND EXEC_TYPE = '002'") == 1;
			}
		});

		// 동기화 서비스가 없는 배포에서는 즉시 실행하지 못했다고 답한다
		Object sync = ReflectionTestUtils.getField(service, "serverSyncService");
		// Clears the field by reflection to check the false answer. The finally block puts it back
		// so the later steps and other tests still have it.
		ReflectionTestUtils.setField(service, "serverSyncService", null);
		try {
			assertFalse(service.immediatelyStartScheduler(idx(schedulerIdx)));
		} finally {
			ReflectionTestUtils.setField(service, "serverSyncService", sync);
		}

		// Removal deletes the DB row, its log rows and the map entry before returning. Only the
		// Quartz trigger is awaited.
		assertTrue(service.removeScheduler(idx(schedulerIdx)));
		assertEquals(0, count("SELECT COUNT(*) FROM SCHEDULER WHERE SCHEDULER_IDX = ?", key));
		assertEquals(0, count("SELECT COUNT(*) FROM SCHEDULER_LOG WHERE SCHEDULER_IDX = ?", key));
		assertFalse(tasks.containsKey(key));
		await("removed from quartz", cron("svc-life", null));
	}

	@Test
	public void removeMultiSchedulerRemovesEachListedScheduler() throws Exception {
		SchedulerService service = bean("schedulerService", SchedulerService.class);
		Map<String, String> first = form("svc-multi-1", "2");
		Map<String, String> second = form("svc-multi-2", "2");
		assertTrue(service.addScheduler(first));
		assertTrue(service.addScheduler(second));

		Map<String, Object> param = new HashMap<String, Object>();
		// delList is one comma-separated string of idx values, for example "12,13".
		param.put("delList", ((Map) first).get("schedulerIdx") + "," + ((Map) second).get("schedulerIdx"));
		assertTrue(service.removeMultiScheduler(param));

		assertEquals(0, count("SELECT COUNT(*) FROM SCHEDULER WHERE SCHEDULER_NAME LIKE 'svc-multi-%'"));
		await("removed from quartz", cron("svc-multi-2", null));
	}

	@Test
	public void formFieldsBecomeCronForEachPeriod() {
		SchedulerService service = bean("schedulerService", SchedulerService.class);
		// Period "0" takes the day, month and year from the date "2030-01-05" (giving 5, 1 and
		// 2030) and ignores the separate day and month fields. Periods "3" to "5" use "?" for
		// whichever of day-of-month and day-of-week is unused. An unknown period such as "7" gives
		// an empty string.
		assertEquals("0 30 9 5 1 ? 2030", service.convertCronStirng(form("x", "0")));
		assertEquals("0 30 * * * ? *", service.convertCronStirng(form("x", "1")));
		assertEquals("0 30 9 * * ? *", service.convertCronStirng(form("x", "2")));
		assertEquals("0 30 9 ? * 2 *", service.convertCronStirng(form("x", "3")));
		assertEquals("0 30 9 15 * ? *", service.convertCronStirng(form("x", "4")));
		assertEquals("0 30 9 15 6 ? *", service.convertCronStirng(form("x", "5")));
		assertEquals("", service.convertCronStirng(form("x", "7")));
	}

	@Test
	public void cronBecomesKoreanText() {
		SchedulerService service = bean("schedulerService", SchedulerService.class);
		// "L" in day-of-month is shown as 마지막일, and day-of-week 2 as 월요일. In the second case "*"
		// hour, "?" day and "*" month and year add no text, which leaves "토요일 0분 0초 ".
		assertEquals("2030년 6월 마지막일 월요일 9시 30분 0초 ", service.convertStirngCron("0 30 9 L 6 2 2030"));
		assertEquals("토요일 0분 0초 ", service.convertStirngCron("0 0 * ? * 7 *"));
	}

	@Test
	public void listsTaskClassesAndServers() {
		SchedulerService service = bean("schedulerService", SchedulerService.class);
		boolean hourTask = false;
		for (Object task : service.getTaskClassList()) {
			// Task class entries carry the canonical class name under "beanTaskName", and server
			// entries carry "SERVER_ID".
			hourTask |= SystemMonitoringHourCronTask.class.getCanonicalName().equals(((Map) task).get("beanTaskName"));
		}
		assertTrue(hourTask);
		boolean standalone = false;
		for (Object server : service.getServerList(new HashMap())) {
			standalone |= "S10".equals(((Map) server).get("SERVER_ID"));
		}
		assertTrue(standalone);
	}
}
