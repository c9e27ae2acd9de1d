/*
 * Base class for Quartz jobs: it runs a subclass's execute() and records each run's start, end,
 * result code and message as a scheduler log row. It is entered either by Quartz with a job
 * context, which counts as a scheduled run and takes schedulerIdx from the job data, or through
 * startImmediately with a null context, which counts as an immediate run. The schedulerIdx field
 * carries the index from startImmediately into executeInternal. A log row is written on success
 * and on failure. On failure the cause is also rethrown as a JobExecutionException.
 */
package org.cyrovik.miss.core.scheduler;

import com.dkitec.cfood.core.CfoodException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.cyrovik.miss.core.ExceptionConstants;
import org.cyrovik.miss.core.context.ApplicationContextSupport;
import org.cyrovik.miss.core.logging.ErrorLoggingHandler;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.scheduling.quartz.QuartzJobBean;

abstract public class AbstractSchedulerTask extends QuartzJobBean{
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSchedulerTask.class);
	private transient int schedulerIdx;

	abstract protected void execute() throws Exception;


	@Override
	protected void executeInternal(JobExecutionContext ctx) throws JobExecutionException{
		// 로그 테이블에 기록하기 위한 메시지 및 시간, 코드
		Date startDate = new Date();
		Date endDate = null;
		String code = null;
		String message = null;
		ExecuteType execType;
		if( ctx == null ){
			execType = ExecuteType.IMMEDIATE; 
		}else{
			execType = ExecuteType.SCHEDULED;
			// The job data must hold an Integer under "schedulerIdx". A missing entry fails the
			// unboxing before the try block, so no log row is written.
			schedulerIdx = (Integer)ctx.getJobDetail().getJobDataMap().getWrappedMap().get("schedulerIdx");
		}
		try{
			execute();
			endDate = new Date();
			code = ExceptionConstants.SUCCESS;
			// The success text is looked up in the "errorSource" MessageSource for the default
			// locale when that bean exists. Otherwise the literal "Success" is used.
			if( ApplicationContextSupport.containsBean("errorSource") ){
				MessageSource source = ApplicationContextSupport.getBean("errorSource", MessageSource.class);
				message = source.getMessage(code, null, Locale.getDefault());
			}else{
				message = "Success";
			}
		}catch(Throwable e){
			endDate = new Date();
			if( ctx == null ){
				code = ExceptionConstants.NONSCHEDULED_TASK_FAIL;
			}else{
				code = ExceptionConstants.SCHEDULED_TASK_FAIL;
			}
			StringWriter logWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(logWriter));
			// Only the first 2000 characters of the stack trace are kept as the log message.
			message = StringUtils.left(logWriter.toString(), 2000);
			ErrorLoggingHandler.log(LOGGER, new CfoodException(code, e), "scheduler");
			throw new JobExecutionException(code, e);
		}finally{
			// Runs after both outcomes, and on failure it runs before the exception leaves this
			// method.
			addSchedulerLog( schedulerIdx, startDate, endDate, code, message, execType );
		}
	}

	/**
	 * Runs the task on the caller's thread with a null context. A failure reaches the caller as a
	 * JobExecutionException.
	 */
	public void startImmediately(int schedulerIdx) throws JobExecutionException{
		this.schedulerIdx = schedulerIdx;
		executeInternal(null);
	}

	/**
	 * 스케쥴러 로그를 추가하는 메서드
	 * @param schedulerIdx
	 * @param startDate
	 * @param endDate
	 * @param code
	 * @param msg
	 * @param execType
	 */
	public void addSchedulerLog( int schedulerIdx, Date startDate, Date endDate, String code, String msg, ExecuteType execType ){
		// The service is looked up on every call, and logging is skipped if the lookup yields
		// null.
		SchedulerLogService service = ApplicationContextSupport.getBean("schedulerLogService", SchedulerLogService.class);
		if( service != null){
			Map<String, String> items = new HashMap();
			// Both times are stored as 14-digit strings, from year down to second. execType is
			// stored as its code, "001" or "002".
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			items.put("schedulerIdx", String.valueOf(schedulerIdx));
			items.put("startDate", format.format(startDate));
			items.put("endDate", format.format(endDate));
			items.put("code", code);
			items.put("msg", msg);
			items.put("execType", execType.toString());
			service.addSchedulerLog(items);
		}
	}
}
