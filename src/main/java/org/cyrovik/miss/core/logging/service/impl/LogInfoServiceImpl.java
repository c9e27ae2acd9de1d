package org.cyrovik.miss.core.logging.service.impl;

import java.util.ArrayList;
import java.util.List;

import org.cyrovik.miss.core.logging.LogInfo;
import org.cyrovik.miss.core.logging.service.LogInfoMapper;
import org.cyrovik.miss.core.logging.service.LogInfoService;
import org.springframework.beans.factory.annotation.Autowired;

public class LogInfoServiceImpl implements LogInfoService {

	@Autowired
	LogInfoMapper logInfoMapper;
	
	
	@Override
	public List<LogInfo> getLogInfoList(String serverId) {
		return new ArrayList<LogInfo>();
	}

	@Override
	public boolean deleteLogInfoList(String serverId) {
		return true;
	}

	@Override
	public boolean addLogInfo(LogInfo logInfo) {
		return true;
	}

	@Override
	public boolean modifyLogInfo(LogInfo logInfo) {
		return true;
	}

	@Override
	public int getServerYn(String serverId) {
		return 0;
	}

}
