package org.cyrovik.miss.core.common;

/**
 * Each constant carries a three-digit string code from getValue; the constant name is not that
 * code.
 */
public enum Code {
	
	// 시장 별 header code
	MARKET_CODE("115"),
	MARKET_CODE_COMMON("116"),
	MARKET_CODE_IOS("117"),
	MARKET_CODE_ANDROID("118"),
	MARKET_CODE_WEB("119"),
	
	OS_TYPE("120"),
	
	SERVICE_ESULT_CODE("121"),
	
	SCHEDULER_CODE("122"),
	
	// 사용자 history type
	USER_HISTORY_TYPE("123"),
	
	// BOARD ARTICLE TYPE
	BOARD_ARTICLE_TYPE("124"),
	;

	private String value;

	Code(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
}
