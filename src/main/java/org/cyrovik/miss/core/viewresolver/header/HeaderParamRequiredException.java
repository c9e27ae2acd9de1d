/*
 * Servlet exception thrown by the resolver's raiseHeaderRequiredException, carrying only a
 * message.
 */
package org.cyrovik.miss.core.viewresolver.header;

import javax.servlet.ServletException;

public class HeaderParamRequiredException extends ServletException {
	private static final long serialVersionUID = 1L;
	
	public HeaderParamRequiredException(String msg) {
		super(msg);
	}

}
