/*
 * Stand-in for com.dkitec.cfood, which no registry serves: the exception that
 * carries an error code, as AbstractSchedulerTask and ErrorLoggingHandler use it.
 */
package com.dkitec.cfood.core;

public class CfoodException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String code;

	public CfoodException(String code, Throwable cause) {
		super(code, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
