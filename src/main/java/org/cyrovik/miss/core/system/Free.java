/*
 * Reads /proc/meminfo into a name-to-kB map and reports total, used and free. Free is MemAvailable
 * when that line is present and MemFree otherwise, and used is total minus that free value.
 */
package org.cyrovik.miss.core.system;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 메모리 사용량 (kB) - /proc/meminfo
 */
public class Free {

	/**
	 * @return "total", "used", "free"
	 */
	public Map<String, String> getMapValue() throws IOException {
		Map<String, Long> meminfo = new HashMap<String, Long>();
		BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Splitting on colons and whitespace turns "MemTotal:  16000 kB" into MemTotal,
				// 16000 and kB; the unit is ignored.
				String[] fields = line.split("[:\\s]+");
				meminfo.put(fields[0], Long.valueOf(fields[1]));
			}
		} finally {
			reader.close();
		}
		// MemTotal must be present, since unboxing a missing entry throws NullPointerException.
		long total = meminfo.get("MemTotal");
		Long available = meminfo.get("MemAvailable");
		long free = available != null ? available : meminfo.get("MemFree");

		Map<String, String> result = new HashMap<String, String>();
		result.put("total", String.valueOf(total));
		// E.g. total 16000 and MemAvailable 6000 give used 10000.
		result.put("used", String.valueOf(total - free));
		result.put("free", String.valueOf(free));
		return result;
	}
}
