/*
 * Reads server sync rows through ServerSyncMapper and turns reload and scheduler-run requests into
 * RemoteCommand objects. Each command is handed off by placing it in the Set bean named
 * remoteCommand. That set is cleared first, so it holds only the latest command, and any earlier
 * command still in it is replaced.
 */
package org.cyrovik.miss.core.remote.server.service.impl;

import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cyrovik.miss.core.context.ApplicationContextSupport;
import org.cyrovik.miss.core.remote.RemoteCommand;
import org.cyrovik.miss.core.remote.server.service.ServerSyncMapper;
import org.cyrovik.miss.core.remote.server.service.ServerSyncService;
import org.cyrovik.miss.core.scheduler.ScheduledTask;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("serverSyncService")
public class ServerSyncServiceImpl extends EgovAbstractServiceImpl implements ServerSyncService {
	
	@Autowired
	private ServerSyncMapper serverSyncMapper;
	
	@Override
	public List getServerSyncList(){
		return serverSyncMapper.getServerSyncList();
	}
	
	@Override
	public Map getServerSyncInfo(Map param){
		return serverSyncMapper.getServerSyncInfo(param);
	}

	@Override
	public boolean reloadRoleMapping() {
		return sendCommand(new RemoteCommand(RemoteCommand.Operator.RELOAD_MENU_ROLE));
	}

	@Override
	public boolean reloadAllowedIp() {
		return sendCommand(new RemoteCommand(RemoteCommand.Operator.RELOAD_ALLOWED_IP));
	}

	@Override
	public boolean executeScheduledTask(ScheduledTask task) {
		// The task travels in the command's parameter and must be read back as a ScheduledTask.
		RemoteCommand command = new RemoteCommand(RemoteCommand.Operator.EXECUTE_SCHEDULED_TASK);
		command.setParameter(task);
		return sendCommand(command);
	}
	
	// "remoteCommand" Bean(Set)을 비우고 새 Command 하나만 담는다.
	private boolean sendCommand(RemoteCommand command) {
		// Returns false when the lookup yields no set; otherwise returns the result of adding the
		// command to the cleared set.
		Set<RemoteCommand> commandSet = ApplicationContextSupport.getBean("remoteCommand", Set.class);
		if(commandSet != null) {
			commandSet.clear();
			return commandSet.add(command);
		}
		else {
			return false;
		}
	}
}
