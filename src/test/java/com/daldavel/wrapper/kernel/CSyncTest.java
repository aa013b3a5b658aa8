/*
 * Checks that CSync only allows start, stop and join in that cycle, refusing each out of turn with
 * false, and that join blocks until another thread calls stop.
 */
package com.daldavel.wrapper.kernel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CSyncTest {

	@Test
	public void joinWaitsForAnotherThreadsStop() throws Exception {
		final CSync sync = new CSync();
		sync.setDuration(1);
		assertTrue(sync.start());

		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				sync.stop();
			}
		});
		long begin = System.nanoTime();
		worker.start();
		assertTrue(sync.join());
		// The worker sleeps 50 ms before stop, so join returning after at least 40 ms shows it
		// waited; the lower bound leaves room for timer granularity.
		assertTrue(System.nanoTime() - begin >= 40000000L);
		worker.join();
	}

	@Test
	public void eachStepIsRefusedOutOfTurn() {
		CSync sync = new CSync();
		assertFalse(sync.join());
		assertFalse(sync.stop());
		assertTrue(sync.start());
		assertFalse(sync.start());
		assertTrue(sync.stop());
		assertFalse(sync.stop());
		assertFalse(sync.start());
		assertTrue(sync.join());
		// After join the cycle is complete, so start is accepted again.
		assertTrue(sync.start());
	}
}
