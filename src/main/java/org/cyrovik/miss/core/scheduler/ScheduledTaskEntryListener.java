/*
 * Mirrors changes in a Hazelcast map of ScheduledTask values, keyed by Integer, into the local
 * scheduler through the SchedulerTaskHandler bean. An added entry registers a task, and a removed
 * entry unregisters it using the entry's old value. An update removes the old task and then adds
 * the new one. Eviction and clearing events do nothing.
 */
package org.cyrovik.miss.core.scheduler;

import com.hazelcast.core.EntryEvent;
import com.hazelcast.core.EntryListener;
import com.hazelcast.core.MapEvent;

import java.util.Properties;

import javax.annotation.Resource;

import org.cyrovik.miss.core.context.ApplicationContextSupport;

public class ScheduledTaskEntryListener implements EntryListener<Integer, ScheduledTask>{
	@Resource( name = "serverProps" )
	private transient Properties serverProps;

	/**
	 * The handler is looked up by type on each event, so exactly one SchedulerTaskHandler bean
	 * must exist.
	 */
	private SchedulerTaskHandler getSchedulerTaskHandler(){
		return ApplicationContextSupport.getBean(SchedulerTaskHandler.class);
	}

	@Override
	public void entryAdded( EntryEvent<Integer, ScheduledTask> event ){
		ScheduledTask task = event.getValue();
		getSchedulerTaskHandler().addTask( task.getServerId(), task.getSchedulerName(), task.getSchedulerIdx(),
										   task.getExpression(), task.getTaskClassName(), task.isSynchronize() );
	}

	@Override
	public void entryRemoved( EntryEvent<Integer, ScheduledTask> event ){
		// A removal event carries the removed task only as the old value, so the old value
		// supplies the server id and name.
		ScheduledTask task = event.getOldValue();
		getSchedulerTaskHandler().removeTask( task.getServerId(), task.getSchedulerName() );
	}

	@Override
	public void entryUpdated( EntryEvent<Integer, ScheduledTask> event ){
		SchedulerTaskHandler taskHandler = getSchedulerTaskHandler();
		ScheduledTask oldTask = event.getOldValue();
		// The old registration is removed before the new one is added. This way a change of name
		// or expression leaves no stale task, and a task keeping the same name is replaced rather
		// than duplicated.
		taskHandler.removeTask( oldTask.getServerId(), oldTask.getSchedulerName() );
		ScheduledTask newTask = event.getValue();
		taskHandler.addTask( newTask.getServerId(), newTask.getSchedulerName(), newTask.getSchedulerIdx(),
							 newTask.getExpression(), newTask.getTaskClassName(), newTask.isSynchronize() );
	}

	@Override
	public void entryEvicted( EntryEvent<Integer, ScheduledTask> event ){
	}

	@Override
	public void mapEvicted( MapEvent event ){

	}

	@Override
	public void mapCleared( MapEvent event ){

	}
}
