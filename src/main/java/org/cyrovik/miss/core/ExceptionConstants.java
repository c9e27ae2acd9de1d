package org.cyrovik.miss.core;

/**
 * 에러 코드 상수 관리
 *
 */
public class ExceptionConstants {

	/** 성공 */
	public static final String SUCCESS = "00000000";

	/** 알 수 없는 오류에 대한 전역 코드 */
	public static final String FAIL = "99999999";

	/** Schedule task에서 나오는 에러 */
	public static final String SCHEDULED_TASK_FAIL = "99020001";

	/** Nonschedule task에서 나오는 에러 */
	public static final String NONSCHEDULED_TASK_FAIL = "99020002";
}
