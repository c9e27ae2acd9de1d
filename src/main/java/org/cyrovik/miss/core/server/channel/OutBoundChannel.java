/*
 * Sends an outbound request, either waiting for a response or one-way.
 */
package org.cyrovik.miss.core.server.channel;

public interface OutBoundChannel {
	OutBoundResponse sendAndReceive(OutBoundRequest req);
	void send(OutBoundRequest req);
}
