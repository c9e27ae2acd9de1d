package org.cyrovik.miss.core.system.service;

import egovframework.rte.psl.dataaccess.mapper.Mapper;

import java.util.Map;

/**
 * SYSTEM DISK데이터를 DB에 쌓는 mapper class
 *
 */
@Mapper("statsSystemDiskLogDay")
public interface StatsSystemDiskLogDayMapper {
    /**
     * DISK 데이터를 DB에 쌓는다. 일, HOUR
     */
    void addSystemDiskDaysData(Map<String, Object> params);

    /**
     * DISK 데이터를 DB에 쌓는다. 시간, MINUTE
     */
    void addSystemDiskHoursData(Map<String, Object> params);

    /**
     * 1년 데이터만 남기고 이전 데이터는 모두 삭제한다.
     *
     * @param stdDate1Year 1년전 날짜.
     */
    void removeLog(String stdDate1Year);
}
