package com.daldavel.wrapper.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.daldavel.wrapper.function.CResource;

import java.io.File;
import java.io.FileInputStream;

/**
 * This class manages all processes to play the sound as streaming type.
 * 
 * <h5>Responsibility</h5>
 * Uses Class native function<code>MediaPlayer</code> to play streaming sound.
 * Initialize and set options to play the sound.
 * Support basic sound API<code>play, pause, resume, stop</code>.
 * Release Android native resources used while playing.
 */
public class CMediaPlayer extends CAbstractSoundComponent
							implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

	/**
	 * Replaced with a new instance in onError, and set to null by destroy once prepared.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();
	private String mFilePath = null;

	private boolean mIsAssetResource = false;
	/**
	 * Set when onError rebuilds the player, and cleared once the rebuilt player is prepared.
	 */
	private boolean mIsRebuilding = false;

	/**
	 * <p>The constructor of CMediaPlayer class.</p>
	 * 
	 * @param inAFD
	 * <p>The asset file descriptor of asset sound.</p>
	 * 
	 * @param inFilePath
	 * <p>The path of sound.</p>
	 * 
	 * @exception Exception
	 * <p>In case of any exception, this method pass the exception to caller.</p>
	 */
	public CMediaPlayer(AssetFileDescriptor inAFD, String inFilePath) throws Exception {
		super();

		this.onCreate(inAFD, inFilePath);
	}

	/**
	 * <p>The constructor of CMediaPlayer class.</p>
	 * 
	 * @param inFilePath
	 * <p>The path of sound.</p>
	 * 
	 * @exception Exception
	 * <p>In case of any exception, this method pass the exception to caller.</p>
	 */
	public CMediaPlayer(String inFilePath) throws Exception {
		super();

		this.onCreate(inFilePath);
	}

	/**
	 * Preparation is asynchronous, so mIsPrepared stays false and calls are queued until
	 * onPrepared. The current mVolume is applied again so a rebuilt player keeps its level.
	 */
	private void initialize(String inFilePath) throws Exception {
		mFilePath = inFilePath;
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnSeekCompleteListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setVolume(mVolume, mVolume);
		mPlayer.prepareAsync();
	}

	private void onCreate(AssetFileDescriptor inAFD, String inFilePath) throws Exception {
		mIsAssetResource = true;
		// Offset and length are passed because an asset descriptor can point into a larger packed
		// file.
		mPlayer.setDataSource(inAFD.getFileDescriptor(), inAFD.getStartOffset(), inAFD.getLength());

		this.initialize(inFilePath);
	}

	private void onCreate(String inFilePath) throws Exception {
		FileInputStream fis = null;

		try {
			mIsAssetResource = false;
			fis = new FileInputStream(new File(inFilePath));
			// MediaPlayer does not need the caller's descriptor after setDataSource returns, so
			// the stream is closed in finally.
			mPlayer.setDataSource(fis.getFD());
			this.initialize(inFilePath);
		}
		finally {
			try {
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void destroy() {
		// If the player is not prepared yet, the release is queued and runs when onPrepared
		// replays events.
		if (mIsPrepared == false) {
			this.saveEvent(CAbstractSoundComponent.EInnerSoundState.DESTROY, -1);
		}
		else {
			mPlayer.release();
			mPlayer = null;
		}
	}

	public int getVolume() {
		return (int)(mVolume * 100); 
	}

	public boolean isStreaming() {
		return true;
	}

	/**
	 * Rebuilds the player from the same source instead of giving up. Events queued so far stay and
	 * replay once the new player is prepared. Returning true tells MediaPlayer the error was
	 * handled. A rebuilt player that fails before it is prepared is not rebuilt again, so a source
	 * that never prepares does not rebuild for ever.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean ret = false;

		if (mIsRebuilding == true) {
			return ret;
		}
		mIsRebuilding = true;

		mPlayer.release();
		mIsPrepared = false;
		mPlayer = new MediaPlayer();

		try {
			if (mIsAssetResource == true) {
				try (AssetFileDescriptor afd = CResource.assetOpenFd(mFilePath)) {
					this.onCreate(afd, mFilePath);
				}
			}
			else {
				this.onCreate(mFilePath);
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	public synchronized void onPrepared(MediaPlayer mp) {
		mIsPrepared = true;
		mIsRebuilding = false;
		this.loadEventAll();
	}

	/**
	 * A seek started by play or stop clears mIsPrepared. Its completion sets it again and replays
	 * calls made during the seek.
	 */
	public void onSeekComplete(MediaPlayer mp) {
		mIsPrepared = true;
		this.loadEventAll();
	}

	public synchronized boolean pause() {
		if (mIsPrepared == false) {
			this.saveEvent(CAbstractSoundComponent.EInnerSoundState.PAUSE, -1);
		}
		else {
			if (mPlayer.isPlaying() == true) {
				mPlayer.pause();
			}
		}

		return true;
	}

	public synchronized boolean play(boolean loop) {
		if (mIsPrepared == false) {
			this.saveEvent(CAbstractSoundComponent.EInnerSoundState.PLAY, loop ? 1 : 0);
		}
		else {
			mPlayer.setLooping(loop);
			// Restarting a sound that is already playing seeks to 0 instead of calling start().
			// Calls made until onSeekComplete are queued.
			if (mPlayer.isPlaying() == true) {
				mIsPrepared = false;
				mPlayer.seekTo(0);
			} else {
				mPlayer.start();
			}
		}

		return true;
	}

	public boolean prepare() {
		return true;
	}

	public synchronized boolean resume() {
		if (mIsPrepared == false) {
			this.saveEvent(CAbstractSoundComponent.EInnerSoundState.RESUME, -1);
		}
		else {
			if (mPlayer.isPlaying() == false) {
				mPlayer.start();
			}
		}

		return true;
	}

	public boolean setVolume(int volume) {
		// Converts percent to gain, so 75 becomes 0.75. It is applied to mPlayer right away,
		// prepared or not.
		mVolume = ((float)volume) / 100;
		mPlayer.setVolume(mVolume, mVolume);

		return true;
	}

	public synchronized boolean stop() {
		if (mIsPrepared == false) {
			this.saveEvent(CAbstractSoundComponent.EInnerSoundState.STOP, -1);
		}
		else {
			try {
				// Only a playing sound is rewound. A paused sound keeps its position.
				if (mPlayer.isPlaying() == true) {
					mPlayer.pause();
					mIsPrepared = false;
					mPlayer.seekTo(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}
}
