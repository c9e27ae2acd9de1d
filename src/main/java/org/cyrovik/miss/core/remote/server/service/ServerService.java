/*
 * Service contract for server and server-group records, passed as untyped maps. Unlike the mapper,
 * its writes and existence checks return booleans. It adds removeMultiServer for batch deletion,
 * and its selectServerId returns an ID built from the stored value.
 */
package org.cyrovik.miss.core.remote.server.service;

import java.util.List;
import java.util.Map;

public interface ServerService {
	List getServerList(Map param);
	int getServerListCount(Map param);
	List getServerAllList(Map param);
	Map getServer(Map param);
	boolean addServer(Map param);	
	boolean modifyServer(Map param);	
	boolean removeServer(Map param);
	boolean removeMultiServer(Map param);
	boolean selectServerIdExistYn(Map param);
	String selectServerId(Map param);

	List getServerGroupList(Map params);
	List getServerGroupAllList(Map params);
	int getServerGroupListCount(Map param);
	Map getServerGroup(Map param);
	boolean addServerGroup(Map param);	
	boolean modifyServerGroup(Map param);	
	boolean removeServerGroup(Map param);
	boolean selectServerGroupIdExistYn(Map param);
	boolean selectGroupMembersYn(Map param);
}
