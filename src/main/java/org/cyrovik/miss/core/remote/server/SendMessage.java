/*
 * Empty serializable type holding only its serialization version ID.
 */
package org.cyrovik.miss.core.remote.server;

import java.io.Serializable;

public class SendMessage implements Serializable {

	private static final long serialVersionUID = 3687131161965990980L;

}
