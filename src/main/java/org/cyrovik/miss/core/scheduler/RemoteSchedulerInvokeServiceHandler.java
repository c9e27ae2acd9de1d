/*
 * Answers remote-invocation requests for a scheduler node and reacts to RemoteCommand items added
 * to a Hazelcast collection. Scheduler add, remove and start requests are passed on to the
 * "schedulerTaskHandler" bean, whose result is returned. isAlive always reports true, and every
 * reset method returns false without acting. Items added to the collection are dispatched by
 * operator; removals are ignored.
 */
package org.cyrovik.miss.core.scheduler;

import com.hazelcast.core.ItemEvent;
import com.hazelcast.core.ItemListener;

import org.cyrovik.miss.core.context.ApplicationContextSupport;
import org.cyrovik.miss.core.remote.RemoteCommand;
import org.cyrovik.miss.core.remote.RemoteInvokeService;

public class RemoteSchedulerInvokeServiceHandler implements RemoteInvokeService, ItemListener<RemoteCommand>{
	@Override
	public boolean isAlive(){
		return true;
	}

	@Override
	public boolean resetAllowedIp(){
		return false;
	}

	@Override
	public boolean resetMenu(){
		return false;
	}

	@Override
	public boolean resetMenuRoleMapping(){
		return false;
	}

	@Override
	public boolean resetLocaleMessageBundle(){
		return false;
	}

	/**
	 * The handler bean is looked up from the application context on every call, so the context
	 * must be ready before any request or event arrives.
	 */
	private SchedulerTaskHandler getSchedulerTaskHandler(){
		return ApplicationContextSupport.getBean("schedulerTaskHandler", SchedulerTaskHandler.class);
	}

	@Override
	public boolean addScheduler( String serverId, String schedulerName, int schedulerIdx, String expression, String taskClassName, boolean synchronize ){
		return getSchedulerTaskHandler().addTask( serverId, schedulerName, schedulerIdx, expression, taskClassName, synchronize );
	}

	@Override
	public boolean removeScheduler( String serverId, String schedulerName ){
		return getSchedulerTaskHandler().removeTask( serverId, schedulerName );
	}

	@Override
	public boolean startSchedulerImmediately( String serverId, String schedulerName, int schedulerIdx, String taskClassName ){
		return getSchedulerTaskHandler().startTaskImmediately( serverId, schedulerName, schedulerIdx, taskClassName );
	}

	@Override
	public void itemAdded( ItemEvent<RemoteCommand> item ){
		RemoteCommand command = item.getItem();
		RemoteCommand.Operator operator = command.getOperator();
		// RELOAD_MENU_ROLE 명령은 처리하지 않음
		if( operator == RemoteCommand.Operator.RELOAD_ALLOWED_IP ){
			resetAllowedIp();
		}else if( operator == RemoteCommand.Operator.EXECUTE_SCHEDULED_TASK ){
			// The command parameter must be a ScheduledTask. For an immediate start, its
			// expression and synchronize flag are not used.
			ScheduledTask task = command.getParameter(ScheduledTask.class);
			startSchedulerImmediately( task.getServerId(), task.getSchedulerName(), task.getSchedulerIdx(), task.getTaskClassName() );
		}
	}

	@Override
	public void itemRemoved( ItemEvent<RemoteCommand> item ){
	
	}
}
