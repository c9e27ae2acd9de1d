/*
 * Runs the hour and day monitoring tasks once each, immediately. It checks that they leave status
 * and disk rows for both period types and one log row each. It then checks removeLog on the status
 * and disk services. Called with today's date it keeps today's rows, and called with "99999999" it
 * empties both tables. This implies rows dated before the argument are deleted, and it leaves the
 * tables empty for other tests.
 */
package org.cyrovik.miss.core.system.task;

import static org.cyrovik.miss.core.MissProgram.bean;
import static org.cyrovik.miss.core.MissProgram.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.cyrovik.miss.core.MissProgram;
import org.cyrovik.miss.core.system.service.StatsSystemDiskLogDayService;
import org.cyrovik.miss.core.system.service.StatsSystemStatusLogDayService;
import org.junit.Test;

/**
 * 시스템 모니터링 (잡 6): 시간/일 작업이 상태와 디스크 행을 남기고, removeLog 가 지운다
 */
public class SystemMonitoringTaskTest {

	@Test
	public void hourAndDayTasksStoreStatusAndDiskRows() throws Exception {
		bean("systemMonitoringHourCronTask", SystemMonitoringHourCronTask.class).startImmediately(9301);
		bean("systemMonitoringDayCronTask", SystemMonitoringDayCronTask.class).startImmediately(9302);

		// Each period type must have a status row and a root ("/") disk row. Memory values must be
		// positive, while CPU and network values may be zero.
		for (String period : new String[] { "0", "1" }) {
			Map<String, Object> status = MissProgram.jdbc().queryForMap(
					"SELECT * FROM STATS_SYSTEM_STATUS_LOG WHERE SERVER_ID = 'S10' AND STAT_PERIOD_TYPE = ? LIMIT 1", period);
			assertTrue(status.toString(), ((Number) status.get("MEM_TOTAL")).longValue() > 0);
			assertTrue(status.toString(), ((Number) status.get("MEM_VM_HEAP_USED")).longValue() > 0);
			assertTrue(status.toString(), ((Number) status.get("CPU_USAGE")).doubleValue() >= 0);
			assertTrue(status.toString(), ((Number) status.get("NW_RX")).doubleValue() >= 0);
			assertTrue(count("SELECT COUNT(*) FROM STATS_SYSTEM_DISK_LOG WHERE DISK_NAME = '/' AND TOTAL > 0"
					+ " AND STAT_PERIOD_TYPE = ?", period) > 0);
		}
		assertEquals(2, count("SELECT COUNT(*) FROM SCHEDULER_LOG WHERE SCHEDULER_IDX IN (9301, 9302) AND CODE = '00000000'"));

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		StatsSystemStatusLogDayService status = bean("statsSystemStatusLogDayService", StatsSystemStatusLogDayService.class);
		StatsSystemDiskLogDayService disk = bean("statsSystemDiskLogDayService", StatsSystemDiskLogDayService.class);
		// Today's rows survive this call, so only rows before the given day are removed.
		status.removeLog(today);
		disk.removeLog(today);
		assertTrue(count("SELECT COUNT(*) FROM STATS_SYSTEM_STATUS_LOG") > 0);
		status.removeLog("99999999");
		disk.removeLog("99999999");
		assertEquals(0, count("SELECT COUNT(*) FROM STATS_SYSTEM_STATUS_LOG"));
		assertEquals(0, count("SELECT COUNT(*) FROM STATS_SYSTEM_DISK_LOG"));
	}
}
