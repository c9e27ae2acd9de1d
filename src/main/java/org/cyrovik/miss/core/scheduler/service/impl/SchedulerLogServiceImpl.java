package org.cyrovik.miss.core.scheduler.service.impl;

import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cyrovik.miss.core.code2.Code2;
import org.cyrovik.miss.core.code2.service.Code2Service;
import org.cyrovik.miss.core.common.Code;
import org.cyrovik.miss.core.scheduler.SchedulerLogService;
import org.cyrovik.miss.core.scheduler.service.SchedulerLogMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 서비스 구현부를 구현하는 영역(라이브러리 사용, 실제 처리 로직, 결과값 재구성 등)
 * 
 * </pre>
 *
 *
 *
 */
@Service("schedulerLogService")
public class SchedulerLogServiceImpl extends EgovAbstractServiceImpl implements SchedulerLogService {
    
    // Mapper는 Service 에서 가져와서 사용(DB 처리는 여기에 위치시킴)
    @Autowired
    private SchedulerLogMapper schedulerLogMapper;
    
    // common Service 연결
    @Autowired
    private Code2Service code2Service;
    

	@Override
	public boolean addSchedulerLog(Map param) {
		// Any mapper result above zero counts as success.
		return schedulerLogMapper.addSchedulerLog(param) > 0;
	}
    
    
    @Override
	public List getSchedulerStatsList(Map param) {
		
    	List dataList = new ArrayList();
		
		 // 스케줄러 실행 통계 목록 가져오기
		List<Map> list = schedulerLogMapper.getSchedulerStatsList(param);
		
		
		 // 실행유형 공통 코드 가져오기
		List<Code2> code = code2Service.getCode2List(Code.SCHEDULER_CODE.getValue());
		
		
		for (Map m : list) {
			// EXEC_TYPE must be present, because a null value throws on the comparison below. A
			// code with no match keeps its raw value.
			String exec_type = (String) m.get("EXEC_TYPE");
		
	        // 실행유형 코드를 코드명으로 변환
			Iterator<Code2> itr = code.iterator(); 
			
			while(itr.hasNext()) {
		        Code2 code2 = itr.next();
		        // Rows are changed in place, and EXEC_TYPE is overwritten with the first matching
		        // code name.
		        if (exec_type.equals(code2.getCdId())) {
		            m.put("EXEC_TYPE", code2.getCdName());
		         // 조기 종료
			            break;
		        }
		    }		
			dataList.add(m);
		}
		return dataList;
	}

	@Override
	public int getSchedulerStatsListCount(Map param) {
		return schedulerLogMapper.getSchedulerStatsListCount(param);
	}
}
