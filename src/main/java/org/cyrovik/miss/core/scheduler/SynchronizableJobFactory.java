package org.cyrovik.miss.core.scheduler;

import java.lang.reflect.Method;

import org.quartz.Job;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.quartz.SpringBeanJobFactory;
import org.springframework.util.ReflectionUtils;

/**
 * job 객체를 생성하고 스프링 빈 의존성을 주입하는 팩토리.
 * 동기화 대상 job 은 {@link SynchronizedJobWrapper} 로 감싸 반환한다.
 */
public class SynchronizableJobFactory extends SpringBeanJobFactory implements ApplicationContextAware {	
    
    /**
     * Set through setApplicationContext, which must run before the first job is created.
     */
    private transient AutowireCapableBeanFactory beanFactory;

    /* 
     * 
     * 작업 만들어줌.
     * 
     * @see org.springframework.scheduling.quartz.SpringBeanJobFactory#createJobInstance(org.quartz.spi.TriggerFiredBundle)
     */
    @Override
    public Object createJobInstance(TriggerFiredBundle bundle) throws Exception {
    	// 동기화 대상이면 래퍼로 감싸 반환
    	
    	// 상위 클래스의 createJobInstance 메소드를 호출
        Object job = super.createJobInstance(bundle);
        
        // job 객체에 스프링 빈 의존성을 주입
        beanFactory.autowireBean(job);

        // bundle 내부의 jobDetail을 반환하는 getJobDetail 메소드를 실행시킨 결과를 변수에 담는다.
        // reflection
        Method getJobDetail = bundle.getClass().getMethod("getJobDetail");
        // The fired bundle's job detail decides the wrapping. Only details built with
        // synchronize=true are SynchronizedJobDetailBean, and the wrapper rejects one that has no
        // Possession.
        Object jobDetail = ReflectionUtils.invokeMethod(getJobDetail, bundle);
        
        // 객체 타입 비교하여 SynchronizedJobDetailBean 이라면 SynchronizedJobWrapper 로 감싸 반환하도록 함.
        if (jobDetail instanceof SynchronizedJobDetailBean) 
        	return new SynchronizedJobWrapper(
        			(Job)job,
        			((SynchronizedJobDetailBean) jobDetail).getPossession());
        // All other jobs are returned unwrapped and run without the cluster semaphore.
        return job;
    }

    /**
     * job 객체의 오토와이어에 사용할 빈 팩토리 설정
     * 
     * @param context
     */
    @Override
	public void setApplicationContext(ApplicationContext context) {
        this.beanFactory = context.getAutowireCapableBeanFactory();
    }

}
