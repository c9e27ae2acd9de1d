/*
 * Mapper registered as serverSyncMapper; it lists server sync rows and reads a single row selected
 * by a parameter map.
 */
package org.cyrovik.miss.core.remote.server.service;

import egovframework.rte.psl.dataaccess.mapper.Mapper;

import java.util.List;
import java.util.Map;

@Mapper("serverSyncMapper")
public interface ServerSyncMapper {
	List getServerSyncList();
	Map getServerSyncInfo(Map param);
}
