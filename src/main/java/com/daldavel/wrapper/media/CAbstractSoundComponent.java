package com.daldavel.wrapper.media;

import java.util.Vector;

/**
 * This abstract class defined what the sound class should do and have.
 * 
 * <h5>Responsibility</h5>
 * Define the interface to go through while playing sound.
 */
public abstract class CAbstractSoundComponent {

	/**
	 * <p><code>Enum</code> that defines the state of sound can have.</p>
	 * <pre>
	 * PLAY		: the state of the sound that is playing.
	 * PAUSE	: the state of the sound that is paused.
	 * RESUME	: the state of the sound that is resumed.
	 * STOP		: the state of the sound that is stopped.
	 * DESTROY	: the state of the sound that is destroyed.
	 * </pre>
	 */
	protected enum EInnerSoundState {
		PLAY, PAUSE, RESUME, STOP, DESTROY
	}

	/**
	 * A deferred call. The state names the method to run, and the value carries its argument: the
	 * loop flag for PLAY, and -1 for the others.
	 */
	private class CInnerSoundEvent {
		private EInnerSoundState mSoundState;
		private float mValue;

		public CInnerSoundEvent(EInnerSoundState state, float value) {
			mSoundState = state;
			mValue = value;
		}

		public EInnerSoundState getSoundState() {
			return mSoundState;
		}
		
		public float getValue() {
			return mValue;
		}
	}

	/**
	 * Keeps calls made before preparation in arrival order so they replay in that order.
	 */
	private Vector<CInnerSoundEvent> mSoundEventVector = new Vector<CInnerSoundEvent>();
	
	/**
	 * Linear gain from 0.0 to 1.0. The int API maps it as percent, so 50 corresponds to 0.5.
	 */
	protected float mVolume = 1.0f;
	/**
	 * Set by subclasses once the underlying player is ready. While it is false, their public calls
	 * queue an event instead of acting.
	 */
	protected boolean mIsPrepared = false;

	/**
	 * <p>Destroy sound data.</p>
	 */
	public abstract void destroy();

	/**
	 * <p>Gets the relative volume.</p>
	 * 
	 * @return
	 * <p>The relative volume used to play.</p>
	 */
	public abstract int getVolume();

	/**
	 * <p>Distinct type of sound data.</p>
	 * 
	 * @return
	 * <p>Returns <code>true</code> if data is streamed sound, <code>false</code> if data is buffered byte array. </p>
	 */
	public abstract boolean isStreaming();

	/**
	 * <p>Execute event that was saved to be executed after this component would be prepared.</p>
	 */
	public void loadEvent() {
		// The queue must not be empty, since Vector.remove(0) throws on an empty vector.
		// loadEventAll checks this before each call.
		CInnerSoundEvent event = mSoundEventVector.remove(0);

		switch (event.getSoundState()) {
		case PLAY:
			// Any nonzero value means loop. Subclasses store 1 or 0 for PLAY.
			this.play(event.getValue() != 0 ? true : false);
			break;
		case PAUSE:
			this.pause();
			break;
		case RESUME:
			this.resume();
			break;
		case STOP:
			this.stop();
			break;
		case DESTROY:
			this.destroy();
			break;
		}
	}

	/**
	 * <p>Executes every saved event while this component is prepared.</p>
	 */
	public void loadEventAll() {
		// mIsPrepared is checked again after each event because a replayed play or stop can clear
		// it while seeking. The remaining events then wait for the next ready callback.
		while (!mSoundEventVector.isEmpty() && mIsPrepared) {
			this.loadEvent();
		}
	}

	/**
	 * <p>Pause sound.</p>
	 * 
	 * @return
	 * <p>Returns <code>true</code> if sound is paused successfully, <code>false</code> otherwise.</p>
	 */
	public abstract boolean pause();

	/**
	 * <p>Play sound.</p>
	 * 
	 * @param loop
	 * <p>Indicate that sound to be played as loop.</p>
	 * 
	 * @return
	 * <p>Returns <code>true</code> if sound is played successfully, <code>false</code> otherwise.</p>
	 */
	public abstract boolean play(boolean loop);

	/**
	 * <p>Prepare for playing.</p>
	 * 
	 * @return
	 * <p>Returns <code>true</code> if sound is ready to be played successfully, <code>false</code> otherwise.</p>
	 */
	public abstract boolean prepare();

	/**
	 * <p>Resume sound.</p>
	 * 
	 * @return
	 * <p>Returns <code>true</code> if sound is resumed successfully, <code>false</code> otherwise.</p>
	 */
	public abstract boolean resume();

	/**
	 * <p>Save event of sound to be executed after this sound component would be prepared.</p>
	 * 
	 * @param state
	 * <p>The state of the invoked event.</p>
	 * 
	 * @param value
	 * <p>The value related on the invoked event.</p>
	 */
	public void saveEvent(EInnerSoundState state, float value) {
		mSoundEventVector.add(new CInnerSoundEvent(state, value));
	}

	/**
	 * <p>Set relative volume to used to play.</p>
	 * 
	 * @param volume
	 * <p>The value of relative volume.</p>
	 */
	public abstract boolean setVolume(int volume);

	/**
	 * <p>Stop sound.</p>
	 * 
	 * @return
	 * <p>Returns <code>true</code> if sound is stopped successfully, <code>false</code> otherwise.</p>
	 */
	public abstract boolean stop();
}
