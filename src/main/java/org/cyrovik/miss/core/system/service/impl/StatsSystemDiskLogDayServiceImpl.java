/*
 * Implements the disk statistics service by passing each call straight to
 * StatsSystemDiskLogDayMapper, with no checks or changes; storing daily and hourly disk data and
 * removing old rows all happen in the mapper.
 */
package org.cyrovik.miss.core.system.service.impl;

import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;

import java.util.Map;

import org.cyrovik.miss.core.system.service.StatsSystemDiskLogDayMapper;
import org.cyrovik.miss.core.system.service.StatsSystemDiskLogDayService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SYSTEM DISK 데이터를 DB에 쌓는 service class
 *
 */
@Service("statsSystemDiskLogDayService")
public class StatsSystemDiskLogDayServiceImpl extends EgovAbstractServiceImpl implements StatsSystemDiskLogDayService {

    /**
     * Spring injects this by type; the mapper itself is registered under the name
     * statsSystemDiskLogDay.
     */
    @Autowired
    private StatsSystemDiskLogDayMapper statsSystemDiskLogDayMapper;

    @Override
    public void addSystemDiskDaysData(Map<String, Object> params) {
        // The caller's params map reaches the mapper as the same object, so it must already hold
        // every key the mapper uses.
        statsSystemDiskLogDayMapper.addSystemDiskDaysData(params);
    }

    @Override
    public void addSystemDiskHoursData(Map<String, Object> params) {
        statsSystemDiskLogDayMapper.addSystemDiskHoursData(params);
    }

    @Override
    public void removeLog(String stdDate1Year) {
        statsSystemDiskLogDayMapper.removeLog(stdDate1Year);
    }
}
