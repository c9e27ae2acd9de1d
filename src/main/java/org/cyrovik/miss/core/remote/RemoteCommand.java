package org.cyrovik.miss.core.remote;

import java.io.Serializable;

/**
 * Client - Server 간의 Command를 정의한다.
 * RemoteCommand는 Client에서 특정 동작을 수행할 수 있도록 전달하는 Command 객체이며
 * 동작을 수행하기 위해 필요한 데이터를 Parameter 객체에 담는다.
 * 예) 메뉴 권한매핑 리로드, 허용 IP 리로드, 스케줄러 실행을 위한 ScheduledTask Object 전달 등
 */
public class RemoteCommand implements Serializable {
	
	/**
	 * Keep this value fixed so serialized commands still deserialize after the class changes.
	 */
	private static final long serialVersionUID = 6493450703016498540L;

	/** Command 정보를 담는다. */
	public enum Operator {
		RELOAD_MENU_ROLE, RELOAD_ALLOWED_IP, EXECUTE_SCHEDULED_TASK
	}
	
	// Operator
	private Operator operator;
	
	public RemoteCommand(Operator operator) {
		this.operator = operator;
	}
	
	/**
	 * Operator 값을 리턴한다.
	 * 
	 * @return operator Operator
	 */
	public Operator getOperator() {
		return operator;
	}

	// Parameter Object (Command 작동시 필요한 실제 데이터를 담는다.)
	private Object param;

	/**
	 * Parameter를 리턴한다. setParameter 시의 Type과 동일한 Type으로 받아야 한다.
	 * 
	 * @return param Object
	 */
	public <T> T getParameter(Class<T> paramType) {
		// The cast is unchecked and paramType is never used, so a wrong type only fails where the
		// caller uses the result.
		return (T) this.param;
	}

	/**
	 * Parameter를 set한다. CommandOperator와 연관된 Parameter(Object) 데이터를 set한다.
	 * 
	 * @param param(Object)
	 */
	public void setParameter(Object param) {
		this.param = param;
	}

}
