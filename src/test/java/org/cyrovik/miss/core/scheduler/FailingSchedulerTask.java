package org.cyrovik.miss.core.scheduler;

/** 테스트용: 실행하면 항상 실패하는 작업 */
public class FailingSchedulerTask extends AbstractSchedulerTask {

	@Override
	protected void execute() throws Exception {
		// The message is asserted in the logged MSG column of ScheduledTaskRunTest.
		throw new IllegalStateException("task failed on purpose");
	}
}
