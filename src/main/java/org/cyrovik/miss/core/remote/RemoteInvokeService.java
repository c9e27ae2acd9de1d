package org.cyrovik.miss.core.remote;

/**
 * Server 간 특정 동작 수행을 위한 호출에 사용한다.
 */
public interface RemoteInvokeService {
	
	public boolean isAlive();
	
	public boolean resetAllowedIp();

	public boolean resetMenu();
	
	public boolean resetMenuRoleMapping();
	
	public boolean resetLocaleMessageBundle();
	
	// 스케줄러 Job 등록 메소드
	public boolean addScheduler(String serverId, 
			String schedulerName, 
			int schedulerIdx, 
			String expression,
			String taskClassName,
			boolean synchronize);
		
	// 스케줄러 Job 삭제 메소드
	public boolean removeScheduler(String serverId,
			String schedulerName);

	// 스케줄러 즉시 실행을 위한 메소드
	public boolean startSchedulerImmediately(String serverId, 
			String schedulerName,
			int schedulerIdx,
			String taskClassName);

}
