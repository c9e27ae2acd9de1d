/*
 * Operations on LogInfo settings grouped by server id. LogInfoServiceImpl reports true for a
 * change when at least one row was affected.
 */
package org.cyrovik.miss.core.logging.service;

import java.util.List;

import org.cyrovik.miss.core.logging.LogInfo;

public interface LogInfoService {

	public List<LogInfo> getLogInfoList(String serverId);

	public boolean deleteLogInfoList(String serverId);

	public boolean addLogInfo(LogInfo logInfo);

	public boolean modifyLogInfo(LogInfo logInfo);

	public int getServerYn(String serverId);

}
