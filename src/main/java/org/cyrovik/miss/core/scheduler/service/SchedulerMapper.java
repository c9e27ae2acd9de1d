/*
 * Declares database operations on scheduler rows under the bean name schedulerMapper: a paged list
 * with its count, the full list, one row's detail, insert, update, delete and a server list, all
 * with untyped maps.
 */
package org.cyrovik.miss.core.scheduler.service;

import egovframework.rte.psl.dataaccess.mapper.Mapper;

import java.util.List;
import java.util.Map;

@Mapper("schedulerMapper")
public interface SchedulerMapper {
    
    public List getSchedulerList(Map param);
    public int getSchedulerListCount(Map param);
    public List getSchedulerAllList();
    public Map getSchedulerDetail(Map param);
    public int addScheduler(Map param);
    public int modifyScheduler(Map param);
    public int removeScheduler(Map param);
    public List getServerList(Map param);
}
