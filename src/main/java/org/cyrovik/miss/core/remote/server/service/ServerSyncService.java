package org.cyrovik.miss.core.remote.server.service;

import java.util.List;
import java.util.Map;

import org.cyrovik.miss.core.scheduler.ScheduledTask;

public interface ServerSyncService {
	List getServerSyncList();
	Map getServerSyncInfo(Map param);
	
	/**
	 * 사용자 권한에 따른 메뉴 정보 리로드
	 */
	public boolean reloadRoleMapping();
	
	/**
	 * 허용 IP 정보 리로드
	 */
	public boolean reloadAllowedIp();
	
	/**
	 * 스케줄러 수동 실행
	 * @param task
	 */
	public boolean executeScheduledTask(ScheduledTask task);
}
