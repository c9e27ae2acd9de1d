/*
 * Store of UserLog entries keyed by user id. It also gives access to the whole backing map and
 * lets callers replace it.
 */
package org.cyrovik.miss.core.logging.service;

import java.util.Map;

import org.cyrovik.miss.core.logging.UserLog;

public interface UserLogMapService {

	public void put(String userId, UserLog vo);

	public void remove(String userId);

	public UserLog get(String userId);

	public Map<String, UserLog> getUserLogMap();

	public void setUserLogMap(Map<String, UserLog> userLogMap);

	public boolean containsKey(String userId);

}
