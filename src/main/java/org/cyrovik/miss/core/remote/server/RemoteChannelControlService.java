/*
 * Declares start, stop, remove, reload and status operations for inbound and outbound channels,
 * each addressed by a channel ID and answered with a ChannelControl. The inbound and outbound
 * halves mirror each other. Each status lookup also has a bulk form that takes an array of IDs and
 * returns its results in a map.
 */
package org.cyrovik.miss.core.remote.server;

import java.util.Map;

/**
 * 서버에서 In/Out Bound 채널을 관리하기 위한 Channel 제어 인터페이스
 */
public interface RemoteChannelControlService {
	
	public ChannelControl startInBoundChannel(String channelId);
	
	public ChannelControl stopInBoundChannel(String channelId);
	
	public ChannelControl removeInBoundchannel(String channelId);
	
	public ChannelControl reloadInBoundChannel(String channelId);
	
	public ChannelControl getInBoundChannelStatus(String channelId);
	
	public Map<String,ChannelControl> getInBoundChannelStatus(String[] channelIdList);
	
	
	public ChannelControl startOutBoundChannel(String channelId);
	
	public ChannelControl stopOutBoundChannel(String channelId);
	
	public ChannelControl removeOutBoundChannel(String channelId);
	
	public ChannelControl reloadOutBoundChannel(String channelId);
	
	public ChannelControl getOutBoundChannelStatus(String channelId);
	
	public Map<String,ChannelControl> getOutBoundChannelStatus(String[] channelIdList);
}
