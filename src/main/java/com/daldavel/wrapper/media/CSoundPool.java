package com.daldavel.wrapper.media;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.daldavel.wrapper.function.CFunction;

import java.util.LinkedList;

/**
 * This class manages all processes to play the sound as buffered type.
 * 
 * <h5>Responsibility</h5>Uses Class native function<code>SoundPool</code> to play buffered sound.<br>
 * Initialize and set options to play the sound.<br>
 * Support basic sound API<code>play, pause, resume, stop</code>.<br>
 * Release Android native resources used while playing.<br>
 * Manage events to synchronized playing sound.<br>
 */
public class CSoundPool extends CAbstractSoundComponent {

	// This value is a limit number of streaming sound at one time to play.
	private static final int MAX_STREAMS = 12;

	/**
	 * One SoundPool and one load listener are shared by every instance. Both are created when the
	 * class is first loaded, and again by the first instance made after uninitialize.
	 */
	private static SoundPool mSoundPool = null;
	private static CInnerOnLoadCompleteListener mInnerOnLoadCompleteListener = null;

	/**
	 * 0 means no loaded sample or no active stream. SoundPool.play also returns 0 when it fails.
	 */
	private int mInnerSoundId = 0;
	private int mStreamId = 0;

	static {
		initialize(MAX_STREAMS);
	}

	/**
	 * <p>The constructor of CSoundPool class.</p>
	 * 
	 * @param inAFD
	 * <p>The asset file descriptor to get data of asset sound.</p>
	 */
	public CSoundPool(AssetFileDescriptor inAFD) {
		super();
		initialize(MAX_STREAMS);

		// Without a load listener there is no completion callback, so the sound counts as ready at
		// once. Otherwise the instance is registered before load() is called.
		if (mInnerOnLoadCompleteListener != null) {
			mInnerOnLoadCompleteListener.registerListener(this);
		}
		else {
			mIsPrepared = true;
		}
		mInnerSoundId = mSoundPool.load(inAFD, 1);
	}

	/**
	 * <p>The constructor of CSoundPool class.</p>
	 * 
	 * @param inPath
	 * <p>The path of sound.</p>
	 */
	public CSoundPool(String inPath) {
		super();
		initialize(MAX_STREAMS);

		if (mInnerOnLoadCompleteListener != null) {
			mInnerOnLoadCompleteListener.registerListener(this);
		}
		else {
			mIsPrepared = true;
		}
		mInnerSoundId = mSoundPool.load(inPath, 1);
	}

	private static void initialize(int inMaxStreams) {
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(inMaxStreams, AudioManager.STREAM_MUSIC, 0);

			// SoundPool offers setOnLoadCompleteListener only from API level 8.
			if (CFunction.getSystemVersionCode() >= 8) {
				mInnerOnLoadCompleteListener = new CInnerOnLoadCompleteListener();
				mSoundPool.setOnLoadCompleteListener(mInnerOnLoadCompleteListener);
			}
		}
	}

	/**
	 * <p>Uninitiate objects keeped static.</p>
	 */
	public static void uninitialize() {
		// Releases the shared pool and drops every registered instance, so no further load
		// callbacks reach them.
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}

		if (mInnerOnLoadCompleteListener != null) {
			mInnerOnLoadCompleteListener.unregisterListenerAll();
			mInnerOnLoadCompleteListener = null;
		}
	}

	/**
	 * An instance with no loaded sample does nothing. An unprepared one queues the unload for
	 * after its load completes.
	 */
	public synchronized void destroy() {
		if (mInnerSoundId != 0) {
			if (mIsPrepared == false) {
				this.saveEvent(CAbstractSoundComponent.EInnerSoundState.DESTROY, -1.0f);
			}
			else {
				mSoundPool.unload(mInnerSoundId);
				if (mInnerOnLoadCompleteListener != null) {
					mInnerOnLoadCompleteListener.unregisterListener(this);
				}
			}
		}
	}

	public int getVolume() {
		return (int)(mVolume * 100); 
	}

	public boolean isStreaming() {
		return false;
	}

	/**
	 * <p>If data is loaded successful, this method will be called and set the mIsPrepared as <code>true</code>.
	 * And call the <code>loadEventAll()</code> method. If data is not loaded successful, nothing will be done any more.</p>
	 * 
	 * @param inSoundId
	 * <p>The id of sound component that is loaded successful.</p>
	 */
	public void onLoadComplete(int inSoundId) {
		// The shared listener notifies every registered instance, so each one ignores ids other
		// than its own. No load status reaches this method, so any completion for this id marks
		// the sound prepared.
		if (inSoundId != mInnerSoundId) {
			return;
		}

		mIsPrepared = true;
		this.loadEventAll();
	}

	public synchronized boolean pause() {
		boolean ret = true;

		// pause and resume need a stream from a successful play(). Before that they return false
		// and queue nothing.
		if (mStreamId == 0) {
			ret = false;
		}
		else {
			if (mIsPrepared == false) {
				this.saveEvent(CAbstractSoundComponent.EInnerSoundState.PAUSE, -1.0f);
			}
			else {
				mSoundPool.pause(mStreamId);
			}
		}

		return ret;
	}

	public synchronized boolean play(boolean inLoop) {
		boolean ret = false;

		if (mInnerSoundId != 0) {
			if (mIsPrepared == false) {
				this.saveEvent(CAbstractSoundComponent.EInnerSoundState.PLAY, inLoop ? 1.0f : 0.0f);
				ret = true;
			} else {
				// Loop -1 repeats forever and 0 plays once. Looping sounds get priority 1, so when
				// all 12 streams are busy SoundPool stops one-shot streams first.
				int loop = inLoop ? -1 : 0;
				int priority = inLoop ? 1 : 0;
				// Each play overwrites mStreamId, so only the latest stream can be paused, resumed
				// or stopped from here.
				mStreamId = mSoundPool.play(mInnerSoundId, mVolume, mVolume, priority, loop, 1.0f);
				ret = (mStreamId != 0) ? true : false;
			}
		}

		return ret;
	}

	public boolean prepare() {
		return true;
	}

	public synchronized boolean resume() {
		boolean ret = true;

		if (mStreamId == 0) {
			ret = false;
		} else {
			if (mIsPrepared == false) {
				this.saveEvent(CAbstractSoundComponent.EInnerSoundState.RESUME, -1.0f);
			} else {
				mSoundPool.resume(mStreamId);
			}
		}

		return ret;
	}

	public boolean setVolume(int inVolume) {
		// Converts percent to gain, so 30 becomes 0.3. It is applied to the active stream now and
		// to later play() calls.
		mVolume = ((float)inVolume) / 100;

		if (mStreamId != 0) {
			mSoundPool.setVolume(mStreamId, mVolume, mVolume);
		}

		return true;
	}

	public synchronized boolean stop() {
		boolean ret = false;

		if (mStreamId != 0) {
			if (mIsPrepared == false) {
				this.saveEvent(CAbstractSoundComponent.EInnerSoundState.STOP, -1.0f);
				ret = true;
			} else {
				mSoundPool.stop(mStreamId);
				// Cleared so that pause, resume and stop return false until the next play.
				mStreamId = 0;
				ret = true;
			}
		}

		return ret;
	}

	/*
	 * To get OnLoadCompleteEvent of SoundPool class, the SoundPool object and OnLoadCompleteLister should be singleton
	 */
	private static class CInnerOnLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

		private LinkedList<CSoundPool> mSoundPoolList = new LinkedList<CSoundPool>();

		/**
		 * Passes every completion to all registered instances, and each one filters by its own
		 * sound id.
		 */
		public synchronized void onLoadComplete(SoundPool soundPool, int id, int status) {
			for (int i = 0; i < mSoundPoolList.size(); ++i) {
				// loop for all the CSoundPool objects
				mSoundPoolList.get(i).onLoadComplete(id);
			}
		}

		public void registerListener(CSoundPool inListener) {
			mSoundPoolList.add(inListener);
		}

		public void unregisterListener(CSoundPool inListener) {
			mSoundPoolList.remove(inListener);
		}

		public void unregisterListenerAll() {
			mSoundPoolList.clear();
		}
	}
}
