/*
 * Looks up the outbound channel registered under a given channel id.
 */
package org.cyrovik.miss.core.server.channel;

public interface ChannelManager {
	OutBoundChannel getOutBoundChannel(String channelId);
}
