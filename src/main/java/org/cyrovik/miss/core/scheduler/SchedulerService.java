package org.cyrovik.miss.core.scheduler;

import java.util.List;
import java.util.Map;

/**
 * 스케쥴러 정보 조회 메서드를 제공하는 인터페이스
 */
public interface SchedulerService
{
    /**
     * 등록된 스케쥴러 정보를 가져오는 메서드
     * @return
     */
    List<Map<String, Object>> getSchedulersInfo();
}
