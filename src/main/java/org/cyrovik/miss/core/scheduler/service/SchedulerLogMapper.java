/*
 * Declares database operations on scheduler run logs under the bean name schedulerLogMapper:
 * inserting a log, reading execution statistics and their count, and deleting logs.
 */
package org.cyrovik.miss.core.scheduler.service;

import egovframework.rte.psl.dataaccess.mapper.Mapper;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 스케줄러 로그 Mapper
 * </pre>
 *
 *
 */
@Mapper("schedulerLogMapper")
public interface SchedulerLogMapper {
    
    public int addSchedulerLog(Map param);
    public List getSchedulerStatsList(Map param);
    public int getSchedulerStatsListCount(Map param);
    public int removeSchedulerLog(Map param);
    
}
