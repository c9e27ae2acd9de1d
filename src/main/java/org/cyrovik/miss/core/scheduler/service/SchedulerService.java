/*
 * Declares the scheduler admin operations: listing, counting and reading schedulers, adding,
 * changing and removing them, starting one at once, listing servers and task beans, and converting
 * cron expressions. It extends a parent interface of the same simple name, hence the fully
 * qualified extends.
 */
package org.cyrovik.miss.core.scheduler.service;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 서비스 타입 정의하는 영역
 * 
 * </pre>
 * 
 * 
 */
public interface SchedulerService extends org.cyrovik.miss.core.scheduler.SchedulerService {
    
    public List getTaskClassList();
    public List getSchedulerList(Map param);
    public int getSchedulerListCount(Map param);
    public List getSchedulerList();
    public Map getSchedulerDetail(Map param);
    public boolean addScheduler(Map<String, String> param);
    public boolean modifyScheduler(Map<String, String> param);
    public boolean removeScheduler(Map param);
    public boolean removeMultiScheduler(Map param);
    public boolean immediatelyStartScheduler(Map param);
    public List getServerList(Map param); 
    /**
     * Turns a cron expression into readable text, while convertCronStirng builds one from form
     * fields.
     */
    public String convertStirngCron(String cronStr);
    public String convertCronStirng(Map<String, String> param);
    
}
