/*
 * Starts the program once per JVM through Launcher, with the context file named in a system
 * property. It then hands tests beans, a JdbcTemplate over the dataSource bean, single-integer
 * counts and a polling wait. bean() calls start() first, so any helper can be the first call a
 * test makes.
 */
package org.cyrovik.miss.core;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.cyrovik.miss.core.context.ApplicationContextSupport;
import org.cyrovik.miss.core.standalone.Launcher;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 테스트용: 프로그램을 Launcher 와 배포 context 로 한 번만 띄우고 빈을 꺼낸다.
 */
public final class MissProgram {

	public static final String CONTEXT = "context-miss.xml";

	private static boolean started;

	private MissProgram() {
	}

	/**
	 * Synchronized together with the started flag, so concurrent first callers launch the program
	 * only once; the property is set before Launcher.main is called.
	 */
	public static synchronized void start() {
		if (!started) {
			System.setProperty("contextConfigLocation", CONTEXT);
			Launcher.main();
			started = true;
		}
	}

	public static <T> T bean(String name, Class<T> type) {
		start();
		return ApplicationContextSupport.getBean(name, type);
	}

	public static JdbcTemplate jdbc() {
		return new JdbcTemplate(bean("dataSource", javax.sql.DataSource.class));
	}

	public static int count(String sql, Object... args) {
		return jdbc().queryForObject(sql, Integer.class, args);
	}

	/** 비동기(Hazelcast 이벤트, Quartz) 결과를 20초까지 기다린다. */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		// Checks the condition every 100 ms; once 20 seconds have passed, fail throws
		// AssertionError and ends the wait.
		long until = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > until) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}
}
