package org.cyrovik.miss.core.remote.server;

/**
 * 서비스 Context 및 전문 파서 정보를 Reload 한다.
 */
public interface RemoteServiceControlService {
	
	// Service Context 리로드
	public boolean reloadServiceContext();
	
	// 전문 파서 메타데이터 리로드
	public boolean reloadParserMetadata();
	
	// Telegram Header 리로드
	public boolean reloadTelegramHeader(String telegramId);
	
	// Telegram Body 리로드
	public boolean reloadTelegramBody(String telegramId);

}
