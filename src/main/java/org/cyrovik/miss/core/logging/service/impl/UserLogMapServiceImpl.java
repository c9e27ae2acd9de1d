/*
 * Keeps UserLog entries in an in-memory HashMap keyed by user id. getUserLogMap hands out the live
 * map, so changes through it show up in get and containsKey. setUserLogMap swaps the whole store.
 */
package org.cyrovik.miss.core.logging.service.impl;

import java.util.HashMap;
import java.util.Map;

import org.cyrovik.miss.core.logging.UserLog;
import org.cyrovik.miss.core.logging.service.UserLogMapService;

public class UserLogMapServiceImpl implements UserLogMapService {

	/**
	 * HashMap accepts a null key and null values, so get returning null does not prove the id is
	 * absent. Use containsKey for that.
	 */
	Map<String, UserLog> userLogMap = new HashMap<>(); 
	
	@Override
	public void put(String userId, UserLog vo) {
		userLogMap.put(userId, vo);
	}

	@Override
	public UserLog get(String userId) {
		return userLogMap.get(userId);
	}
	
	@Override
	public void remove(String userId) {
		userLogMap.remove(userId);
	}

	@Override
	public Map<String, UserLog> getUserLogMap() {
		return userLogMap;
	}

	@Override
	public void setUserLogMap(Map<String, UserLog> userLogMap) {
		// Passing null here makes every later call throw NullPointerException.
		this.userLogMap = userLogMap;
	}

	@Override
	public boolean containsKey(String userId) {
		return userLogMap.containsKey(userId);
	}
}
