package org.cyrovik.miss.core.remote.server;

/**
 * 사용자 전문의 Field와 String 간 변환 및 Header 파싱 서비스
 */
public interface RemoteMessageParserService {
	
	public String parseUserTelegramFieldToString(String userId, String telegramId, String parseTarget);
	
	public String parseUserTelegramStringToField(String userId, String telegramId, String parseTarget);
	
	/**
	 * Header parsing takes only the raw string, with no user or telegram ID.
	 */
	public String parseUserTelegramHeaderString(String parseTarget);

}
