/*
 * Data-access mapper, registered as serverMapper, for server and server-group reads and writes.
 * Every method takes a raw parameter map. ServerServiceImpl compares the int results against zero
 * or one, and turns the string from selectServerId into the next ID.
 */
package org.cyrovik.miss.core.remote.server.service;

import egovframework.rte.psl.dataaccess.mapper.Mapper;

import java.util.List;
import java.util.Map;

@Mapper("serverMapper")
public interface ServerMapper {
	List getServerList(Map param);
	int getServerListCount(Map param);
	List getServerAllList(Map param);
	Map getServer(Map param);
	int addServer(Map param);
	int modifyServer(Map param);
	int removeServer(Map param);
	int selectServerIdExistYn(Map param);
	
	List getServerGroupList(Map param);
	List getServerGroupAllList(Map param);
	int getServerGroupListCount(Map param);
	Map getServerGroup(Map param);
	int addServerGroup(Map param);
	int modifyServerGroup(Map param);
	int removeServerGroup(Map param);
	int selectServerGroupIdExistYn(Map param);
	
	int selectGroupMembersYn(Map param);
	int removeServerSync(Map param);
	int removeScheduler(Map param);
	String selectServerId(Map param);
}
