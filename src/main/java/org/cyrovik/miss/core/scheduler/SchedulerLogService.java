package org.cyrovik.miss.core.scheduler;

import java.util.List;
import java.util.Map;

/**
 * 스케쥴러 로그 관련 메서드를 제공하는 인터페이스
 */
public interface SchedulerLogService
{
    /**
     * 스케쥴러 로그를 등록 하는 메서드
     * @param items
     * @return
     */
    public boolean addSchedulerLog(Map<String, String> items);

    /**
     * Takes an untyped params map and returns a raw list.
     */
    public List getSchedulerStatsList(Map params);

    /**
     * Takes the same kind of params map as getSchedulerStatsList.
     */
    int getSchedulerStatsListCount(Map params);
}
