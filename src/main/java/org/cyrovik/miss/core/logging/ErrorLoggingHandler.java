/*
 * Writes one error entry for a CfoodException. It puts the error code, message, code location and
 * client info into the SLF4J MDC while the stack trace is logged, then clears them. The cause
 * chain is walked twice: once to find a PersistenceException for the message, then to the deepest
 * cause for the trace and location.
 */
package org.cyrovik.miss.core.logging;

import com.dkitec.cfood.core.CfoodException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import org.apache.ibatis.exceptions.PersistenceException;
import org.cyrovik.miss.core.ExceptionConstants;
import org.slf4j.Logger;
import org.slf4j.MDC;

public class ErrorLoggingHandler {

	public static void log(final Logger logger, final CfoodException e, final String clientInfo) {
		String errorCode = e.getCode();
		if (errorCode == null) {
			errorCode = ExceptionConstants.FAIL;
			
		}

		// Root Cause
		Throwable cause = findCause(e, PersistenceException.class);
		// The message comes from the first cause whose class is exactly PersistenceException, or
		// from the deepest cause if none matches. The trace then comes from the deepest cause of
		// that one.
		String errorMsg = cause.toString();
		cause = findCause(cause);
		StackTraceElement[] stackTraces = cause.getStackTrace();

		String location = "";
		if (stackTraces != null) {
			for (StackTraceElement stackTrace : stackTraces) {
				String className = stackTrace.getClassName();
				// Location is the first frame in an org.cyrovik. class, formatted as
				// "Class.method;line". It stays empty if no frame matches.
				if (className.startsWith("org.cyrovik.")) {
					location = new StringBuilder(className).append(".").append(stackTrace.getMethodName()).append(";")
							.append(stackTrace.getLineNumber()).toString();
					break;
				}
			}
		}

		// Clearing here and at the end also drops any MDC keys the thread set before this call.
		MDC.clear();
		MDC.put("errorCode", errorCode);
		MDC.put("errorMessage", errorMsg);
		MDC.put("location", location);
		MDC.put("clientInfo", clientInfo);


		final StringWriter logWriter = new StringWriter();
		cause.printStackTrace(new PrintWriter(logWriter));

		if (logger.isErrorEnabled()) {
			logger.error(logWriter.toString());
		}

		MDC.remove("errorCode");
		MDC.remove("errorMessage");
		MDC.remove("location");
		MDC.remove("clientInfo");
		MDC.clear();
	}

	/**
	 * With an empty class set, the walk never stops early and returns the last non-null cause.
	 */
	private static Throwable findCause(final Throwable th) {
		return findCause(th, new Class[0]);
	}

	@SuppressWarnings("unchecked")
	private static Throwable findCause(final Throwable th, final Class<? extends Throwable>... thClasses) {
		final Set<Class<? extends Throwable>> thClassSet = new HashSet<>();
		for (final Class<? extends Throwable> thClass : thClasses) {
			thClassSet.add(thClass);
		}

		Throwable cause = th;
		// The match is by exact class, so a subclass of a listed type does not stop the walk. A
		// throwable with no cause is returned as is.
		while (cause != null && !thClassSet.contains(cause.getClass())) {
			final Throwable tmpCause = cause.getCause();
			if (tmpCause == null) {
				break;
			}
			cause = tmpCause;
		}

		return cause;
	}
}
