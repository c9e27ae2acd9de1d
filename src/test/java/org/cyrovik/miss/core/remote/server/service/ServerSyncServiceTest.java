/*
 * Checks that each reload returns true and leaves exactly one command in the shared remoteCommand
 * set, the later operator replacing the earlier. Also checks that a sync row inserted for S10 is
 * read back with its server's name and appears in the full list.
 */
package org.cyrovik.miss.core.remote.server.service;

import static org.cyrovik.miss.core.MissProgram.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cyrovik.miss.core.MissProgram;
import org.cyrovik.miss.core.remote.RemoteCommand;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 서버 동기화 (잡 9)
 */
public class ServerSyncServiceTest {

	private final ServerSyncService service = bean("serverSyncService", ServerSyncService.class);

	private static RemoteCommand.Operator onlyCommand() {
		// The bean is fetched as a raw Set; a size of 1 after the second reload shows that the
		// reload replaces the earlier command rather than adding beside it.
		Set<RemoteCommand> commands = bean("remoteCommand", Set.class);
		assertEquals(1, commands.size());
		return commands.iterator().next().getOperator();
	}

	@Test
	public void reloadsLeaveTheirOneCommandInTheRemoteCommandSet() {
		assertTrue(service.reloadAllowedIp());
		assertEquals(RemoteCommand.Operator.RELOAD_ALLOWED_IP, onlyCommand());
		assertTrue(service.reloadRoleMapping());
		assertEquals(RemoteCommand.Operator.RELOAD_MENU_ROLE, onlyCommand());
	}

	@Test
	public void syncRowsAreListedWithTheirServer() {
		JdbcTemplate jdbc = MissProgram.jdbc();
		jdbc.update("INSERT INTO SERVER_SYNC (SERVER_ID, SYNC_TYPE) VALUES ('S10', 'RELOAD_MENU_ROLE')");
		// Takes the highest index as the row just inserted.
		int syncIdx = jdbc.queryForObject("SELECT MAX(SYNC_IDX) FROM SERVER_SYNC", Integer.class);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("syncIdx", syncIdx);

		Map info = service.getServerSyncInfo(param);

		// Server S10 is named standalone in the started program's data.
		assertEquals("standalone", info.get("SERVER_NAME"));
		assertEquals("RELOAD_MENU_ROLE", info.get("SYNC_TYPE"));
		// contains compares maps by their keys and values, so the list entry must match the single
		// lookup exactly.
		assertTrue(service.getServerSyncList().contains(info));
	}
}
