/*
 * Runs the hour task once, immediately, under idx 9401, then reads the run statistics filtered by
 * that idx. The EXEC_TYPE column comes back as the display name of the code, not the code itself.
 * The list row count and getSchedulerStatsListCount must agree.
 */
package org.cyrovik.miss.core.scheduler;

import static org.cyrovik.miss.core.MissProgram.bean;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyrovik.miss.core.system.task.SystemMonitoringHourCronTask;
import org.junit.Test;

/**
 * 스케줄러 실행 통계 (잡 5): 실행유형은 코드 그룹 122 의 이름으로
 */
public class SchedulerLogServiceTest {

	@Test
	public void statsShowTheExecTypeByItsCodeName() throws Exception {
		bean("systemMonitoringHourCronTask", SystemMonitoringHourCronTask.class).startImmediately(9401);
		SchedulerLogService service = bean("schedulerLogService", SchedulerLogService.class);
		Map<String, String> param = new HashMap<String, String>();
		// The filter is passed as a String, which is how the service's parameter maps carry idx.
		param.put("schedulerIdx", "9401");

		List stats = service.getSchedulerStatsList(param);

		assertEquals(1, stats.size());
		// An immediate run is shown by its name text rather than by its stored exec type code.
		assertEquals("즉시 실행", ((Map) stats.get(0)).get("EXEC_TYPE"));
		assertEquals("00000000", ((Map) stats.get(0)).get("CODE"));
		assertEquals(1, service.getSchedulerStatsListCount(param));
	}
}
