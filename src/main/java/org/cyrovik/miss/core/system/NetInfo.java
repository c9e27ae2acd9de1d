package org.cyrovik.miss.core.system;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 네트워크 인터페이스의 누적 송수신 바이트 - /proc/net/dev
 */
public class NetInfo {

	/**
	 * @param interfaceName 인터페이스명 (예: eth0)
	 * @return "rx", "tx" (인터페이스가 없으면 null)
	 */
	public Map<String, String> getMapValue(String interfaceName) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader("/proc/net/dev"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				// Header lines have no colon or a non-matching name, so they are skipped.
				if (colon < 0 || !line.substring(0, colon).trim().equals(interfaceName)) {
					continue;
				}
				// rx: bytes packets errs drop fifo frame compressed multicast, tx: bytes ...
				String[] fields = line.substring(colon + 1).trim().split("\\s+");
				Map<String, String> result = new HashMap<String, String>();
				result.put("rx", fields[0]);
				// Index 8 is transmit bytes, because the eight receive columns come first.
				result.put("tx", fields[8]);
				return result;
			}
		} finally {
			reader.close();
		}
		// Returns null when no line names the interface.
		return null;
	}
}
