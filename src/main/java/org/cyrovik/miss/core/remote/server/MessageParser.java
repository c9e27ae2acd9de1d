/*
 * Empty serializable type holding only its serialization version ID.
 */
package org.cyrovik.miss.core.remote.server;

import java.io.Serializable;

public class MessageParser implements Serializable {
	
	private static final long serialVersionUID = 8746725251047269262L;
	
}
