/*
 * Serializable record of one scheduler definition. It is filled from a row map keyed by upper-case
 * column names, or through the setters. equals compares all six fields.
 */
package org.cyrovik.miss.core.scheduler;

import java.io.Serializable;
import java.util.Map;

public class ScheduledTask implements Serializable{
	private static final long serialVersionUID = -5401977504956054048L;
	private String serverId;
	private String schedulerName;
	private int schedulerIdx;
	private String expression;
	private String taskClassName;
	private boolean synchronize;

	public ScheduledTask(){
	
	}

	/**
	 * SCHEDULER_IDX must be a non-null Number, or this constructor throws. TASK_BEAN supplies
	 * taskClassName. SYNC_YN sets synchronize only when it is exactly "Y"; "y", "N" and null all
	 * give false.
	 */
	public ScheduledTask(Map<String, ? extends Object> params){
		this.serverId = (String)params.get("SERVER_ID");
		this.schedulerName = (String)params.get("SCHEDULER_NAME");
		this.schedulerIdx = ((Number)params.get("SCHEDULER_IDX")).intValue();
		this.expression = (String)params.get("EXPRESSION");
		this.taskClassName = (String)params.get("TASK_BEAN");
		this.synchronize = "Y".equals( params.get("SYNC_YN") );
	}

	public String getServerId(){
		return serverId;
	}

	public void setServerId( String serverId ){
		this.serverId = serverId;
	}

	public String getSchedulerName(){
		return schedulerName;
	}

	public void setSchedulerName( String schedulerName ){
		this.schedulerName = schedulerName;
	}

	public int getSchedulerIdx(){
		return schedulerIdx;
	}

	public void setSchedulerIdx( int schedulerIdx ){
		this.schedulerIdx = schedulerIdx;
	}

	public String getExpression(){
		return expression;
	}

	public void setExpression( String expression ){
		this.expression = expression;
	}

	public String getTaskClassName(){
		return taskClassName;
	}

	public void setTaskClassName( String taskClassName ){
		this.taskClassName = taskClassName;
	}

	public boolean isSynchronize(){
		return synchronize;
	}

	public void setSynchronize( boolean synchronize ){
		this.synchronize = synchronize;
	}

	@Override
	public boolean equals( Object obj ){
		// Returns false whenever any of this object's string fields is null, even when compared
		// with itself, so a default-constructed instance equals nothing.
		if( serverId == null || schedulerName == null || expression == null || taskClassName == null ){
			return false;
		}
		if( obj instanceof ScheduledTask ){
			ScheduledTask another = (ScheduledTask)obj;
			return serverId.equals(another.serverId) &&
				   schedulerName.equals(another.schedulerName) &&
				   schedulerIdx == another.schedulerIdx &&
				   expression.equals(another.expression) &&
				   taskClassName.equals(another.taskClassName) &&
				   synchronize == another.synchronize;
		}
		return false;
	}
}
