/*
 * Passes raw bytes to a named channel, either awaiting a byte reply or one-way.
 */
package org.cyrovik.miss.core.server.channel;

public interface InBoundChannel {
	byte[] sendAndReceive(String channelName, byte[] data);
	void send(String channelName, byte[] data);
}
