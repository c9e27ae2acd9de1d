package org.cyrovik.miss.core.scheduler;

import java.io.Serializable;

/**
 * 서버에 등록 가능한 스케줄러 작업 (빈 이름과 클래스명)
 */
public class SchedulableTask implements Serializable{
	private static final long serialVersionUID = 1L;
	private String beanName;
	private String className;

	/**
	 * Both fields are private and this class has no accessors for them.
	 */
	public SchedulableTask( String beanName, String className ){
		this.beanName = beanName;
		this.className = className;
	}
}
