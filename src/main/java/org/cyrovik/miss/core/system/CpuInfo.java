package org.cyrovik.miss.core.system;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 현재 CPU 사용률(%) - /proc/stat 의 두 시점 차이로 계산
 */
public class CpuInfo {

	/** 두 시점 사이 간격 (ms) */
	private static final long SAMPLE_INTERVAL = 200;

	/**
	 * Blocks the caller for about SAMPLE_INTERVAL ms. Example: a total delta of 1000 ticks with an
	 * idle delta of 750 gives (1000 - 750) * 100 / 1000 = "25.0".
	 */
	public String getValue() throws IOException {
		long[] first = readTimes();
		try {
			Thread.sleep(SAMPLE_INTERVAL);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set; the second sample is then taken early.
			Thread.currentThread().interrupt();
		}
		long[] second = readTimes();
		long total = second[0] - first[0];
		long idle = second[1] - first[1];
		// If no ticks passed, the division below would be by zero.
		if (total <= 0) {
			return "0";
		}
		return String.valueOf((total - idle) * 100f / total);
	}

	// 첫 줄 "cpu  user nice system idle iowait ..." : {전체, idle+iowait}
	private long[] readTimes() throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
		try {
			String[] fields = reader.readLine().trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < fields.length; i++) {
				total += Long.parseLong(fields[i]);
			}
			long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
			return new long[] { total, idle };
		} finally {
			reader.close();
		}
	}
}
