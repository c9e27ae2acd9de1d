package org.cyrovik.miss.core.code2.service;

import java.util.List;

import org.cyrovik.miss.core.code2.Code2;
import org.cyrovik.miss.core.code2.Code2Modify;
import org.cyrovik.miss.core.code2.Code2Tree;

/**
 * 코드정보 관련 조회 용도
 * 
 * 접근하여 조회 및 변경을 수행하기 위해 DB접근 횟수를 줄임
 * 
 *
 */
public interface Code2Service {

	/**
	 * 코드정보를 리턴
	 * 
	 * @param cdGrpId
	 * @return
	 */
	List<Code2> getCode2List(String cdGrpId);

	/**
	 * 코드 값으로 Id 검색
	 * 
	 * @param cdGrpId
	 * @param cdName
	 * @return
	 */
	Code2 getCode2Id(String cdGrpId, String cdName);

	/**
	 * 코드 ID 값으로 name 검색
	 * 
	 * @param cdGrpId
	 * @param cdId
	 * @return
	 */
	Code2 getCode2Name(String cdGrpId, String cdId);

	/**
	 * 트리 형식으로 리턴
	 * 
	 * @return
	 */
	List<Code2Tree> getCode2TreeList();

	/**
	 * 개별 코드 정보 리턴
	 * 
	 * @param code
	 * @return
	 */
	Code2 getCode2Info(Code2 code);

	/**
	 * 코드 추가
	 * 
	 * @param code
	 * @return
	 */
	boolean addCode2(Code2 code);

	/**
	 * 코드 정보 수정
	 * 
	 * @param code
	 * @return
	 */
	boolean modifyCode2(Code2Modify code);

	/**
	 * 코드 그룹 수정 (하위 코드 포함)
	 * 
	 * @param code
	 * @return
	 */
	boolean modifyCode2Grp(Code2Modify code);
	
	/**
	 * 코드 내용의 그룹 내 정렬번호 수정
	 * 
	 * @param codes
	 * @return
	 */
	boolean modifyCode2Sort(List<Code2> codes);
	
	/**
	 * 코드 삭제 (하위 코드, 그룹이면 하위 그룹과 도메인 코드를 참조하는 코드가 없는 경우에만)
	 * 
	 * @param code
	 * @return
	 */
	boolean deleteCode2(Code2 code);

	/**
	 * 최하위 코드를 가지고 있지 않은 그룹코드를 리턴
	 * 
	 * @return
	 */
	List<Code2> getGrpInfoList();

	/**
	 * 기존 그룹코드id가 존재하는지
	 * 
	 * @param cdId
	 * @return
	 */
	boolean getGrpIdExist(String cdId);

	/**
	 * 기존 leafcodeid가 존재하는지
	 * 
	 * @param code
	 * @return
	 */
	boolean getLeafIdExist(Code2 code);

}
