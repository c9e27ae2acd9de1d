/*
 * Log levels that carry numeric string codes. toString returns the code rather than the constant
 * name, and lookups work by code.
 */
package org.cyrovik.miss.core.logging;

import java.util.HashMap;
import java.util.Map;

public enum LogLevel {

	LOG_LEVEL("125"),
	TRACE("006"),
	DEBUG("005"),
	INFO("004"),
	WARN("003"),
	ERROR("002"),
	FATAL("001");
	
	/**
	 * Filled once in the static block and keyed by code, for example "002" maps to ERROR.
	 */
	private static Map<String, LogLevel> values;
	
	static {
		values = new HashMap<>();
		for (LogLevel value : LogLevel.values()) {
			values.put(value.toString(), value);
		}
	}
	
	private String name;

	private LogLevel(String name) {
		this.name = name;
	}
	
	/**
	 * Maps a code to a constant name, so "004" gives "INFO". An unknown code gives null, and a
	 * null argument throws NullPointerException.
	 */
	public static String getName(String value) {
		for (LogLevel e : LogLevel.values()) {
            if (value.equals(e.name)) { return e.name(); }
        }
        return null;
	}
	
	@Override
	public String toString() {
	   return name;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Enum<T>> T valueOf(Class<T> enumType, String name) {
		T value = (T) values.get(name);
		return value;
	}
}
