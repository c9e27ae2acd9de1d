/*
 * Wraps a Hazelcast distributed semaphore so that one holder takes at most one permit. Repeated
 * tryAcquire calls take no extra permits, and release gives back only a permit actually held,
 * doing nothing otherwise.
 */
package org.cyrovik.miss.core.scheduler;

import com.hazelcast.core.ISemaphore;

public class Possession {
	private final transient ISemaphore semaphore;
	private transient boolean acquired;

	public Possession(ISemaphore semaphore){
		if( semaphore == null ){
			throw new IllegalArgumentException("Semaphore null");
		}
		this.semaphore = semaphore;
	}

	public boolean tryAcquire(){
		if( acquired == false ){
			acquired = semaphore.tryAcquire();
		}
		return acquired;
	}

	public void release(){
		if( acquired ){
			semaphore.release();
			acquired = false;
		}
	}
}
