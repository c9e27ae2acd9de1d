/*
 * Checks the log settings service for one server id: add, change level and additivity, list, check
 * and delete. It also checks the user log map's put, get, contains and remove by user id.
 */
package org.cyrovik.miss.core.logging.service;

import static org.cyrovik.miss.core.MissProgram.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cyrovik.miss.core.logging.LogInfo;
import org.cyrovik.miss.core.logging.LogLevel;
import org.cyrovik.miss.core.logging.UserLog;
import org.junit.Test;

/**
 * 로그 설정과 사용자 로그 (잡 10)
 */
public class LogInfoServiceTest {

	@Test
	public void logSettingsPerServer() {
		LogInfoService service = bean("logInfoService", LogInfoService.class);
		// Settings row for server S10; later checks read back the level and additivity changed
		// through setProps.
		LogInfo info = new LogInfo("org.cyrovik", LogLevel.INFO.toString(), "false", "S10", "CONSOLE", "/tmp/miss.log");

		assertTrue(service.addLogInfo(info));
		info.setProps(LogLevel.ERROR.toString(), "true");
		assertTrue(service.modifyLogInfo(info));
		List<LogInfo> infos = service.getLogInfoList("S10");
		assertEquals(1, infos.size());
		// The stored level is turned back into its name ERROR through LogLevel.getName.
		assertEquals("ERROR", LogLevel.getName(infos.get(0).getLogLevel()));
		assertEquals("true", infos.get(0).getAddit());
		assertEquals(0, service.getLogInfoList("S99").size());

		// getServerYn gives 1 while S10 has settings and 0 for a server without any.
		assertEquals(1, service.getServerYn("S10"));
		assertEquals(0, service.getServerYn("S99"));

		assertTrue(service.deleteLogInfoList("S10"));
		assertEquals(0, service.getLogInfoList("S10").size());
		// A second delete finds no rows and returns false.
		assertFalse(service.deleteLogInfoList("S10"));
	}

	@Test
	public void userLogsByUserId() {
		UserLogMapService service = bean("userLogMapService", UserLogMapService.class);
		UserLog log = new UserLog();

		service.put("kim", log);
		assertTrue(service.containsKey("kim"));
		assertSame(log, service.get("kim"));
		// Expects this to be the only entry in the program's user log map.
		assertEquals(1, service.getUserLogMap().size());
		service.remove("kim");
		assertFalse(service.containsKey("kim"));
		assertNull(service.get("kim"));
	}
}
