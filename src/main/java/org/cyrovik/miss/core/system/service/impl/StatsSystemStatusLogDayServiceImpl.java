/*
 * Implements the system status statistics service by delegating each call directly to
 * StatsSystemStatusLogDayMapper, adding no validation or transformation, so every storage and
 * cleanup rule for status data lives in the mapper.
 */
package org.cyrovik.miss.core.system.service.impl;

import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;

import java.util.Map;

import org.cyrovik.miss.core.system.service.StatsSystemStatusLogDayMapper;
import org.cyrovik.miss.core.system.service.StatsSystemStatusLogDayService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SYSTEM STATUS 데이터를 DB에 쌓는 service class
 *
 */
@Service("statsSystemStatusLogDayService")
public class StatsSystemStatusLogDayServiceImpl extends EgovAbstractServiceImpl implements StatsSystemStatusLogDayService {

    /**
     * Spring injects this by type; the mapper is registered under the name
     * statsSystemStatusLogDay.
     */
    @Autowired
    private StatsSystemStatusLogDayMapper statsSystemStatusLogDayMapper;

    @Override
    public void addSystemStatusDaysData(Map<String, Object> params) {
        // Passes the caller's params map on as the same object, so the caller must fill in every
        // key the mapper reads.
        statsSystemStatusLogDayMapper.addSystemStatusDaysData(params);
    }

    @Override
    public void addSystemStatusHoursData(Map<String, Object> params) {
        statsSystemStatusLogDayMapper.addSystemStatusHoursData(params);
    }

    @Override
    public void removeLog(String stdDate1Year) {
        statsSystemStatusLogDayMapper.removeLog(stdDate1Year);
    }
}
