package org.cyrovik.miss.core.scheduler;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.ISemaphore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.cyrovik.miss.core.context.ApplicationContextSupport;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.quartz.CronTriggerBean;
import org.springframework.scheduling.quartz.JobDetailBean;

/**
 * <pre>
 * 마스터 서버가 원격 서버의 스케쥴러의 변경을 요청할 경우 Quartz 등록, 실행요청이 오면 그에대한 처리를 수행하는 클래스
 * (SchedulerTaskHandler) 타입의 빈을 별도로 등록해야한다. task 설정 등
 * </pre>
 */
public class SchedulerTaskHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(SchedulerTaskHandler.class);
	
    private transient Properties serverProps;
    private transient HazelcastInstance cluster;
    private transient Map<Integer, ScheduledTask> scheduledTasks;
    
    
    /**
     * 요청정보중의 serverProps 의 serverId 와 같은지 비교하여 이 웹WAS 로 요청온 것인지 판별
     * @Method Name     : isSameServer
     * @param serverId
     * @return
     */
    private boolean isSameServer(String serverId) {
        // Requests are addressed by serverId. A null id or unset server properties counts as
        // another server, so every public task method returns false without touching Quartz.
        return serverId != null && serverProps != null && serverId.equals(serverProps.getProperty("serverId"));
    }
    
    
    /**
     * 사용할 웹WAS 정보(serverId 포함) 설정
     * @Method Name     : setServerProperties
     * @param serverProps
     */
    public void setServerProperties(Properties serverProps) {
        if (serverProps == null) {
            throw new IllegalArgumentException("Server properties null");
        }
        this.serverProps = serverProps;
    }
    
    
    /**
     * Hazelcast 클러스터 정보 : HazelcastInstance 타입의 bean을 설정함.
     * @Method Name     : setClusterInstance
     * @param cluster
     */
    public void setClusterInstance(HazelcastInstance cluster) {
        if (cluster == null) {
            throw new IllegalArgumentException("ClusterInstance null");
        }
        this.cluster = cluster;
    }
    
    
    /**
     * 스케쥴러 리포지토리 : 등록된 스케줄러 목록 설정
     * @Method Name     : setScheduledTaskRepository
     * @param scheduledTasks
     */
    public void setScheduledTaskRepository(Map scheduledTasks) {
        if (scheduledTasks == null) {
            throw new IllegalArgumentException("ScheduledTaskRepository null");
        }
        this.scheduledTasks = scheduledTasks;
    }

    
    /**
     * add/modify 시 JobDetail 객체 생성
     * @Method Name     : createJobDetail
     * @param schedulerName
     * @param schedulerIdx
     * @param taskClassName
     * @param synchronize
     * @return
     * @throws ClassNotFoundException 
     */
    private JobDetail createJobDetail(String schedulerName, int schedulerIdx, String taskClassName, boolean synchronize) throws ClassNotFoundException {
        // An unknown class name throws here, and addTask and modifyTask then report false.
        Class jobClass = Class.forName(taskClassName);		// 실행 clazz
        Map jobDatas = new HashMap();						// 실행 parameter
        // The scheduler index travels with the job as job data under the key schedulerIdx.
        jobDatas.put("schedulerIdx", schedulerIdx);
        
        // JobDetail 생성
        JobDetailBean jobDetail;
        // The semaphore is keyed by scheduler name, so every node that schedules the same name
        // shares one cluster-wide semaphore. Its single permit lets only one holder run the job at
        // a time.
        if(synchronize) {
        	// 싱크의 경우 
            final ISemaphore semaphore = cluster.getSemaphore(schedulerName);
            semaphore.init(1);
            SynchronizedJobDetailBean syncJobDetail = new SynchronizedJobDetailBean();
            syncJobDetail.setSemaphore(semaphore);		// 세마포어를 Possession 객체로 감싸 보관
            jobDetail = syncJobDetail;
        } else {
        	// 동기화 없이 실행
            jobDetail = new JobDetailBean();
        }
        jobDetail.setJobClass(jobClass);
        jobDetail.setName(schedulerName);
        jobDetail.setJobDataAsMap(jobDatas);
        // afterPropertiesSet fills in Spring defaults, including the Quartz default group.
        // modifyTask and removeTask look the job up in that group.
        jobDetail.afterPropertiesSet();
        return jobDetail;
    }
    

    /**
     * 크론트리거 생성
     * @Method Name     : createTrigger
     * @param jobDetail
     * @param expression
     * @return
     * @throws Exception
     */
    private CronTrigger createTrigger(JobDetail jobDetail, String expression) throws Exception {
        CronTriggerBean trigger = new CronTriggerBean();
        trigger.setJobDetail(jobDetail);
        // The trigger takes the job's name so modifyTask can find it by schedulerName in the
        // default group.
        trigger.setName(jobDetail.getName());
        // Surrounding whitespace is dropped. A null or unparsable expression throws, and the
        // caller then returns false.
        trigger.setCronExpression(expression.trim());
        trigger.afterPropertiesSet();
        return trigger;
    }
    
    
    /**
     * 등록된 스케줄러 목록 초기화(현재는 아무 처리 없이 반환)
     */
    public void init() {
        // 초기화 처리 중지
        if (true) { 
            return;
        }
        
        // 세팅된 스케줄러 목록 삭제
        Set<Integer> tempSchedulerIdxs = new HashSet<>(this.scheduledTasks.keySet());
        for (Integer schedulerIdx : tempSchedulerIdxs) {
            this.scheduledTasks.remove(schedulerIdx);
        }
    }
    
    /**
     * 웹WAS 에 해당 스케줄러의 등록을 진행함.
     */
    public boolean addTask(String serverId,
            String schedulerName,
            int schedulerIdx,
            String expression,
            String taskClassName,
            boolean synchronize) {
        
        if (!isSameServer(serverId)) {
            return false;
        }
        
       // 넘어온 정보들로 자바 스케줄러객체를 생성하고,
        try {
            // If a job with this name already exists, scheduleJob throws, so a repeated add
            // returns false instead of replacing the job.
            JobDetail jobDetail = createJobDetail(schedulerName, schedulerIdx, taskClassName, synchronize);
            CronTrigger trigger = createTrigger(jobDetail, expression);
            Scheduler scheduler = ApplicationContextSupport.getBean("schedulerFactory", Scheduler.class);	// getBean을 통해 스케줄러 객체를 가져온다.
            scheduler.scheduleJob(jobDetail, trigger);						// job 과 trigger 를 스케줄러에 등록한다.
            return true;
        } catch (Exception e) {
            
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(schedulerName + " add failed", e);
            }
        }
        return false;
    }

    
    /**
     * 웹WAS 에 해당 스케줄러의 수정을 진행함.
     */
    public boolean modifyTask(String serverId, 
            String schedulerName, 
            int schedulerIdx, 
            String expression,    
            String taskClassName, 
            boolean synchronize) {
        
        if (!isSameServer(serverId)) {
            return false;
        }
        try {
            // Only the trigger is replaced, and the stored job keeps its class and job data. The
            // detail built here only supplies the trigger's name and job link.
            JobDetail jobDetail = createJobDetail(schedulerName, schedulerIdx, taskClassName, synchronize);
            CronTrigger trigger = createTrigger(jobDetail, expression);
            
            Scheduler scheduler = ApplicationContextSupport.getBean("schedulerFactory", Scheduler.class);
            scheduler.rescheduleJob(schedulerName, Scheduler.DEFAULT_GROUP, trigger);
            return true;
        } catch (Exception e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(schedulerName + " modify failed", e);
            }
        }
        return false;
    }

    public boolean removeTask(String serverId, String schedulerName) {
        if (!isSameServer(serverId)) {
            return false;
        }
        try {
            Scheduler scheduler = ApplicationContextSupport.getBean("schedulerFactory", Scheduler.class);
            JobDetail jobDetail = scheduler.getJobDetail(schedulerName, Scheduler.DEFAULT_GROUP);
            if (jobDetail instanceof SynchronizedJobDetailBean) {
                ((SynchronizedJobDetailBean) jobDetail).getPossession().release();	// 획득한 클러스터 세마포어 반환
            }
            // deleteJob returns false when no job of that name exists in the default group.
            return scheduler.deleteJob(schedulerName, Scheduler.DEFAULT_GROUP);
        } catch (Exception e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(schedulerName + " remove failed", e);
            }
        }
        return false;
    }

    /**
     * Runs the task bean directly with the given index, without going through the Quartz
     * scheduler.
     */
    public boolean startTaskImmediately(String serverId, String schedulerName, int schedulerIdx, String taskClassName) {
        if (!isSameServer(serverId)) {
            return false;
        }
        try {
            Class clazz = Class.forName(taskClassName);
            // The bean is found by naming convention: the simple class name with its first letter
            // lowercased, e.g. pkg.DailyTask becomes dailyTask.
            String beanName = StringUtils.uncapitalize(clazz.getSimpleName());
            AbstractSchedulerTask task = ApplicationContextSupport.getBean(beanName, AbstractSchedulerTask.class);
            task.startImmediately(schedulerIdx);
            return true;
        } catch (Exception e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(schedulerName + " start failed", e);
            }
        }
        return false;
    }
}
