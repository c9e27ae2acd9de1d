/*
 * Mapper registered as logInfoMapper for LogInfo rows keyed by server id. LogInfoServiceImpl turns
 * its int results into booleans.
 */
package org.cyrovik.miss.core.logging.service;

import egovframework.rte.psl.dataaccess.mapper.Mapper;

import java.util.List;

import org.cyrovik.miss.core.logging.LogInfo;

@Mapper("logInfoMapper")
public interface LogInfoMapper {

	List<LogInfo> getLogInfoList(String serverId);

	public int addLogInfo(LogInfo logInfo);
	
	public int deleteLogInfoList(String serverId);

	public int modifyLogInfo(LogInfo logInfo);

	public int getServerYn(String serverId);

}
