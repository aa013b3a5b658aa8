package com.daldavel.wrapper.kernel;

/**
 * This Class implements the functions of thread synchronization.
 */
public class CSync {

	/**
	 * <p>The Enum of the states of thread synchronization.</p>
	 * <pre>
	 * START	: the thread is in START state.
	 * STOP		: the thread is in STOP state.
	 * JOIN		: the thread is in JOIN state.
	 * </pre>
	 */
	private enum EState { START, STOP, JOIN }

	/**
	 * Starts in JOIN, so join() returns false at once until start() is called. The cycle is JOIN,
	 * then start() to START, then stop() to STOP, then join() back to JOIN.
	 */
	private EState	mThreadState	= EState.JOIN;
	private int		mDuration		= 10;

	/**
	 * <p>Waits for the thread to be in STOP state, then changes it to JOIN state.</p>
	 * 
	 * @return
	 * <p><code>true</code> if the state was changed to JOIN, or <code>false</code> if it was already JOIN.</p>
	 */
	public synchronized boolean join() {
		boolean ret = false;

		if (mThreadState == EState.JOIN) {
			return ret;
		}

		try {
			// Polls every mDuration ms (10 by default), letting go of the lock while it waits. The
			// loop ends only once another thread's stop() has set STOP.
			while(mThreadState != EState.STOP) {
				try {
					this.wait(mDuration);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mThreadState = EState.JOIN;
			ret = true;
		} catch(Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * <p>Changes the thread state from JOIN state to START state.</p>
	 * 
	 * @return
	 * <p><code>true</code> if the state was changed to START, or <code>false</code> otherwise.</p>
	 */
	public synchronized boolean start() {
		boolean ret;

		if(mThreadState == EState.JOIN) {
			mThreadState = EState.START;
			ret = true;
		}
		else {
			ret = false;
		}

		return ret;
	}

	/**
	 * <p>Changes the thread state from START state to STOP state.</p>
	 * 
	 * @return
	 * <p><code>true</code> if the state was changed to STOP, or <code>false</code> otherwise.</p>
	 */
	public boolean stop() {
		boolean ret;

		synchronized(this) {
			if(mThreadState == EState.START) {
				mThreadState = EState.STOP;
				// Wakes a join() at once, which a duration of 0 would otherwise leave waiting.
				this.notifyAll();
				ret = true;
			}
			else {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * <p>Sets the duration to sleep between checks while waiting for the STOP state.</p>
	 * 
	 * @param inDuration
	 * <p>The parameter indicates the duration (unit: millisecond) to sleep between checks while waiting for the STOP state.</p>
	 */
	public void setDuration(int inDuration) {
		// Takes effect from the next polling sleep in join().
		mDuration = inDuration;
	}
}
