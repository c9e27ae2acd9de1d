package org.cyrovik.miss.core.scheduler;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * <pre>
 * 스케줄러 업무용 래퍼클래스
 * 세마포어 획득에 따라 스케터링 작업을 수행함
 * </pre>
 *
 *  <-> {@link SynchronizableJobFactory}
 */
public class SynchronizedJobWrapper implements Job {
    
    private final transient Job job;
    private final transient Possession possession;

    
    /**
     * Both arguments are required, so a synchronized detail without a Possession cannot be run.
     */
    public SynchronizedJobWrapper(Job job, Possession possession) {
        if (job == null) {
            throw new IllegalArgumentException("Job null");
        }
        if (possession == null) {
            throw new IllegalArgumentException("Possession null");
        }
        this.job = job;
        this.possession = possession;
    }
    
    
    /**
     * 동시 실행되지 않도록 전용 세마포어 획득 후 처리
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        // When the permit is not free, this firing is skipped without error. It is not delayed or
        // retried.
        if (possession.tryAcquire()) {
            job.execute(context);
        }
    }

}
