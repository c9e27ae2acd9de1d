/*
 * Requests that a user telegram string be sent to a given IP, over a given facility and protocol.
 */
package org.cyrovik.miss.core.remote.server;

/**
 * 특정 사용자(서버)에게 전문 전송을 요청한다.
 */
public interface RemoteSendMessageService {
	
	public boolean sendUserTelegramMessage(String userIp,
			String userTelegramId,
			String stringUserTelegram,
			String facility,
			int protocol);

}
