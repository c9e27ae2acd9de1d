package org.cyrovik.miss.core.code2.service;

import egovframework.rte.psl.dataaccess.mapper.Mapper;

import java.util.List;

import org.cyrovik.miss.core.code2.Code2;
import org.cyrovik.miss.core.code2.Code2Modify;

/**
 * 코드 테이블에 직접 접근
 *
 */
@Mapper("code2Mapper")
public interface Code2Mapper {

	/**
	 * 코드 그룹 조회
	 * 
	 * @param cdGrpId
	 * @return
	 */
	List<Code2> getCode2GrpList(String cdGrpId);

	/**
	 * 전체 코드 검색 - 트리 전체적인 검색용
	 * 
	 * @return
	 */
	List<Code2> getCode2List();
	
	/**
	 * 코드 그룹의 리스트 반환
	 * 
	 * @return
	 */
	List<String> getGrpStrings();
	
	/**
	 * 하위 코드가 없는 코드의 리스트 반환
	 * 
	 * @return
	 */
	List<Code2> getGrpInfoList();

	/**
	 * 코드 수정
	 * 
	 * @param code
	 */
	int modifyCode2(Code2Modify code);
	
	/**
	 * 코드 그룹 수정
	 * 
	 * @param code
	 * @return
	 */
	int modifyCode2Grp(Code2Modify code);
	
	/**
	 * 코드 그룹 내용 정렬번호 수정
	 * 
	 * @param code
	 * @return
	 */
	int modifyCode2Sort(Code2 code);

	/**
	 * 코드 등록
	 * 
	 * @param code
	 */
	int addCode2(Code2 code);

	/**
	 * 코드 삭제 사용여부 변경
	 * 
	 * @param code
	 * @return
	 */
	int deleteCode2(Code2 code);
	
	/**
	 * 기존 코드 id의 존재 여부
	 * 
	 * @param cdId
	 * @return
	 */
	int getGrpIdExist(String cdId);
	
	/**
	 * 기존 코드 id의 존재 여부
	 * 
	 * @param code
	 * @return
	 */
	int getLeafIdExist(Code2 code);
	
}
