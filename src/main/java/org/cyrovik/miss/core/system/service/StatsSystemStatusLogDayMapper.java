package org.cyrovik.miss.core.system.service;

import egovframework.rte.psl.dataaccess.mapper.Mapper;

import java.util.Map;

/**
 * SYSTEM STATUS데이터를 DB에 쌓는 mapper class
 *
 */
@Mapper("statsSystemStatusLogDay")
public interface StatsSystemStatusLogDayMapper {

    /**
     * STATUS 데이터를 DB에 쌓는다. 일, HOUR
     */
    void addSystemStatusDaysData(Map<String, Object> params);

    /**
     * STATUS 데이터를 DB에 쌓는다. 시간, MINUTE
     */
    void addSystemStatusHoursData(Map<String, Object> params);

    /**
     * 1년 데이터만 남기고 이전 데이터는 모두 삭제한다.
     *
     * @param stdDate1Year 1년전 날짜.
     */
    void removeLog(String stdDate1Year);
}
