/*
 * Delegates each LogInfoService call to the injected LogInfoMapper. Lists and the getServerYn
 * count pass through unchanged. Each write becomes true only when the mapper reports more than
 * zero rows.
 */
package org.cyrovik.miss.core.logging.service.impl;

import java.util.List;

import org.cyrovik.miss.core.logging.LogInfo;
import org.cyrovik.miss.core.logging.service.LogInfoMapper;
import org.cyrovik.miss.core.logging.service.LogInfoService;
import org.springframework.beans.factory.annotation.Autowired;

public class LogInfoServiceImpl implements LogInfoService {

	/**
	 * Field-injected by Spring. An instance made with new has a null mapper and fails on the first
	 * call.
	 */
	@Autowired
	LogInfoMapper logInfoMapper;
	
	
	@Override
	public List<LogInfo> getLogInfoList(String serverId) {
		return logInfoMapper.getLogInfoList(serverId);
	}

	@Override
	public boolean deleteLogInfoList(String serverId) {
		// Zero rows gives false. For example, deleting settings for a server id with no rows
		// returns false rather than throwing.
		return logInfoMapper.deleteLogInfoList(serverId) > 0;
	}

	@Override
	public boolean addLogInfo(LogInfo logInfo) {
		return logInfoMapper.addLogInfo(logInfo) > 0;
	}

	@Override
	public boolean modifyLogInfo(LogInfo logInfo) {
		return logInfoMapper.modifyLogInfo(logInfo) > 0;
	}

	@Override
	public int getServerYn(String serverId) {
		return logInfoMapper.getServerYn(serverId);
	}

}
