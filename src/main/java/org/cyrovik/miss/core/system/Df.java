/*
 * Runs df in POSIX kilobyte mode and turns each mount's line into a map of total, used and
 * available kB, keyed by mount point.
 */
package org.cyrovik.miss.core.system;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 파일 시스템별 디스크 사용량 (kB) - df 명령
 */
public class Df {

	/**
	 * @return 마운트 위치별 "total", "used", "avail"
	 */
	public Map<String, Map<String, String>> getMapValues() throws IOException {
		// Standard error is merged into the output, so this one reader drains everything the
		// process writes.
		Process process = new ProcessBuilder("df", "-kP").redirectErrorStream(true).start();
		Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			// Filesystem 1024-blocks Used Available Capacity Mounted-on
			String line = reader.readLine();
			while ((line = reader.readLine()) != null) {
				// The limit of 6 keeps a mount path with spaces whole, e.g. "/dev/sda1 100 40 60
				// 40% /mnt/my disk" gives "/mnt/my disk" as the last field.
				String[] fields = line.trim().split("\\s+", 6);
				// Skips short lines and lines whose size column is not all digits.
				if (fields.length < 6 || !fields[1].matches("\\d+")) {
					continue;
				}
				Map<String, String> disk = new HashMap<String, String>();
				disk.put("total", fields[1]);
				disk.put("used", fields[2]);
				disk.put("avail", fields[3]);
				// A mount point listed twice keeps its later line.
				result.put(fields[5], disk);
			}
		} finally {
			reader.close();
			process.destroy();
		}
		return result;
	}
}
