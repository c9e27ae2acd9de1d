/*
 * Quartz job detail that carries a Possession wrapping a cluster semaphore; a null semaphore
 * leaves possession null, and getPossession then returns null.
 */
package org.cyrovik.miss.core.scheduler;

import com.hazelcast.core.ISemaphore;

import org.springframework.scheduling.quartz.JobDetailBean;

public class SynchronizedJobDetailBean extends JobDetailBean {
	
	private transient Possession possession;

	public void setSemaphore(ISemaphore semaphore) {
		if (semaphore != null) {
			this.possession = new Possession(semaphore);
		}
	}

	public Possession getPossession() {
		return this.possession;
	}
}
