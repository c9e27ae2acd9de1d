/*
 * Serializable value with no fields of its own; toString lists fields by reflection, so any field
 * added later shows up in it.
 */
package org.cyrovik.miss.core.remote.server;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ChannelControl implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
