/*
 * Drives the server service with plain maps of parameters. Server groups and servers are created,
 * renamed, listed, read back and removed, and the generated indexes are written back into the same
 * maps. Next-id allocation is checked per id prefix. The existence checks return true while an id
 * is still free.
 */
package org.cyrovik.miss.core.remote.server.service;

import static org.cyrovik.miss.core.MissProgram.bean;
import static org.cyrovik.miss.core.MissProgram.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.cyrovik.miss.core.MissProgram;
import org.junit.Test;

/**
 * 서버 관리 (잡 8): 서버와 서버 그룹
 */
public class ServerServiceTest {

	private final ServerService service = bean("serverService", ServerService.class);

	/**
	 * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	private static Map<String, Object> param(String... keyValues) {
		Map<String, Object> param = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			param.put(keyValues[i], keyValues[i + 1]);
		}
		return param;
	}

	/**
	 * Asks for the next free id under a prefix, e.g. S2 gives S20 while no S2 server exists.
	 */
	private String nextId(String type) {
		return service.selectServerId(param("serverIdType", type));
	}

	@Test
	public void serversAndGroupsThroughTheirWholeLife() {
		Map<String, Object> group = param("serverGroupId", "G-LIFE", "serverGroupName", "life");
		// True before the insert and false after it, so this check reports whether the group id is
		// still free.
		assertTrue(service.selectServerGroupIdExistYn(group));
		assertTrue(service.addServerGroup(group));
		// addServerGroup writes the generated index back into the same map under serverGroupIdx.
		String groupIdx = String.valueOf(group.get("serverGroupIdx"));
		assertFalse(service.selectServerGroupIdExistYn(group));
		assertTrue(service.modifyServerGroup(param("serverGroupIdx", groupIdx, "serverGroupName", "life2")));
		assertEquals("life2", service.getServerGroup(param("serverGroupIdx", groupIdx)).get("SERVER_GROUP_NAME"));
		// With no filter, the count query and the list length agree.
		assertEquals(service.getServerGroupListCount(null), service.getServerGroupList(null).size());

		assertEquals("S20", nextId("S2"));
		Map<String, Object> server = param("serverId", "S20", "serverName", "was-1", "serverGroupIdx", groupIdx);
		assertTrue(service.selectServerIdExistYn(server));
		assertTrue(service.addServer(server));
		assertFalse(service.selectServerIdExistYn(server));
		// With S20 taken, the next id in the S2 range is S21.
		assertEquals("S21", nextId("S2"));
		String serverIdx = String.valueOf(server.get("serverIdx"));
		assertTrue(service.modifyServer(param("serverIdx", serverIdx, "serverName", "was-one", "serverGroupIdx", groupIdx)));
		Map stored = service.getServer(param("serverIdx", serverIdx));
		assertEquals("was-one", stored.get("SERVER_NAME"));
		// The stored server row also carries its group's id, G-LIFE.
		assertEquals("G-LIFE", stored.get("SERVER_GROUP_ID"));
		assertEquals(service.getServerListCount(null), service.getServerAllList(null).size());

		// 멤버가 있는 그룹은 지우지 않는다
		assertFalse(service.selectGroupMembersYn(param("serverGroupIdx", groupIdx)));
		// delList is a quoted, comma-separated list of indexes, e.g. '12' or '12','13'.
		Map<String, Object> removeGroup = param("delList", "'" + groupIdx + "'");
		assertFalse(service.removeServerGroup(removeGroup));
		// A refused removal sets hasMembers to 1 in the parameter map.
		assertEquals(1, removeGroup.get("hasMembers"));

		// 서버를 지우면 그 서버의 동기화 행과 스케줄러도 지워진다
		MissProgram.jdbc().update("INSERT INTO SERVER_SYNC (SERVER_ID, SYNC_TYPE) VALUES ('S20', 'RELOAD_ALLOWED_IP')");
		MissProgram.jdbc().update("INSERT INTO SCHEDULER (SERVER_ID, SCHEDULER_NAME, EXPRESSION, TASK_BEAN) VALUES ('S20', 's20', '0 0 1 * * ?', 'x')");
		assertTrue(service.removeServer(param("serverIdx", serverIdx, "serverId", "S20")));
		assertEquals(0, count("SELECT COUNT(*) FROM SERVER WHERE SERVER_ID = 'S20'"));
		assertEquals(0, count("SELECT COUNT(*) FROM SERVER_SYNC WHERE SERVER_ID = 'S20'"));
		assertEquals(0, count("SELECT COUNT(*) FROM SCHEDULER WHERE SERVER_ID = 'S20'"));

		assertTrue(service.removeServerGroup(param("delList", "'" + groupIdx + "'")));
		assertEquals(0, count("SELECT COUNT(*) FROM SERVER_GROUP WHERE SERVER_GROUP_ID = 'G-LIFE'"));
	}

	@Test
	public void removeMultiServerRemovesEveryListedServer() {
		Map<String, Object> first = param("serverId", "S50", "serverName", "m1");
		Map<String, Object> second = param("serverId", "S51", "serverName", "m2");
		assertTrue(service.addServer(first));
		assertTrue(service.addServer(second));

		// Takes both a quoted list of indexes and a quoted list of server ids.
		assertTrue(service.removeMultiServer(param("delIdxList", "'" + first.get("serverIdx") + "','" + second.get("serverIdx") + "'",
				"delCodeList", "'S50','S51'")));
		assertEquals(0, count("SELECT COUNT(*) FROM SERVER WHERE SERVER_ID IN ('S50', 'S51')"));
	}

	@Test
	public void nextServerIdStaysInsideItsTypeRange() {
		// S0 gives S00 and S8 gives S80, while S1 gives S11 because S10 already exists in the
		// program's data.
		assertEquals("S00", nextId("S0"));
		assertEquals("S11", nextId("S1"));
		assertEquals("S80", nextId("S8"));
		// With S09 taken, the S0 range has no next id and the service returns "fail" instead of
		// moving on to S10; finally frees S09 again for other tests.
		Map<String, Object> last = param("serverId", "S09", "serverName", "last");
		assertTrue(service.addServer(last));
		try {
			assertEquals("fail", nextId("S0"));
		} finally {
			service.removeServer(param("serverIdx", String.valueOf(last.get("serverIdx")), "serverId", "S09"));
		}
	}
}
