/*
 * Empty serializable value, stored per user id in the user log map.
 */
package org.cyrovik.miss.core.logging;

import java.io.Serializable;

public class UserLog implements Serializable {

	private static final long serialVersionUID = 1L;

}
