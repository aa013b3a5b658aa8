/*
 * Robolectric tests of the two sound classes: CMediaPlayer streams through a MediaPlayer of its
 * own, and CSoundPool plays from a static SoundPool shared by every instance. Both accept calls
 * before their media is ready, hold them, and replay them once the player is prepared or the pool
 * reports the load. The tests reach the private players by reflection and drive the Robolectric
 * shadows to fire preparation, errors and load results.
 */
package com.daldavel.wrapper.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.daldavel.wrapper.AppRun;
import com.daldavel.wrapper.WrapperUserDefined;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Streaming and buffered sound, played from the sound that the game screen copied to storage. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	private String soundPath;

	@Before
	public void startGame() {
		AppRun.startGame();
		soundPath = WrapperUserDefined.getMediaPath() + "placeholder.wav";
		// Gives every source a 1000 ms duration and no preparation delay, so preparing finishes
		// the next time the main looper is idled.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
	}

	private static void idle() {
		// Runs the main looper's pending tasks, which is where the shadow player delivers its
		// prepared and seek-complete callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void streamingSoundReplaysCallsMadeBeforeItWasReady() throws Exception {
		CMediaPlayer sound = new CMediaPlayer(soundPath);
		MediaPlayer player = ReflectionHelpers.getField(sound, "mPlayer");
		sound.play(true);
		// A volume of 50 reaches the player as 0.5, but only once it is prepared.
		sound.setVolume(50);
		assertFalse(player.isPlaying());

		idle();
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.0001f);
		assertEquals(50, sound.getVolume());
	}

	@Test
	public void streamingSoundStopRewindsAndQueuesCallsUntilTheSeekEnds() throws Exception {
		CMediaPlayer sound = new CMediaPlayer(soundPath);
		MediaPlayer player = ReflectionHelpers.getField(sound, "mPlayer");
		idle();
		sound.play(false);
		// Lets 300 ms of playback pass so that stop has a position to rewind from.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		sound.stop();
		assertFalse(player.isPlaying());
		// The rewind is still seeking, so resume is held and the player stays paused until idle
		// lets the seek complete.
		sound.resume();
		assertFalse(player.isPlaying());

		idle();
		assertEquals(0, player.getCurrentPosition());
		assertTrue(player.isPlaying());

		sound.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void streamingSoundIsRebuiltOnceForASourceThatKeepsFailing() throws Exception {
		CMediaPlayer sound = new CMediaPlayer(soundPath);
		MediaPlayer first = ReflectionHelpers.getField(sound, "mPlayer");
		// One error makes the class replace its player with a new one; a second error on the
		// rebuilt player leaves it in place, so a source that keeps failing is not rebuilt over
		// and over.
		shadowOf(first).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
		MediaPlayer rebuilt = ReflectionHelpers.getField(sound, "mPlayer");
		assertNotSame(first, rebuilt);

		shadowOf(rebuilt).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
		assertSame(rebuilt, ReflectionHelpers.getField(sound, "mPlayer"));
	}

	@Test
	public void bufferedSoundPlaysAfterThePoolWasReleased() {
		// Releases the shared pool first; the new instance is then expected to give the static
		// field a pool that can play.
		CSoundPool.uninitialize();
		CSoundPool sound = new CSoundPool(soundPath);
		SoundPool pool = ReflectionHelpers.getStaticField(CSoundPool.class, "mSoundPool");
		shadowOf(pool).notifyPathLoaded(soundPath, true);

		assertTrue(sound.play(false));
		assertTrue(shadowOf(pool).wasPathPlayed(soundPath));
	}

	@Test
	public void bufferedSoundReplaysCallsMadeBeforeItWasLoaded() {
		CSoundPool sound = new CSoundPool(soundPath);
		SoundPool pool = ReflectionHelpers.getStaticField(CSoundPool.class, "mSoundPool");
		ShadowSoundPool shadowPool = shadowOf(pool);
		assertFalse(sound.pause());
		sound.setVolume(30);
		// play reports true while the sound is still loading, because the call is held, yet
		// nothing reaches the pool until the load is reported.
		assertTrue(sound.play(true));
		assertFalse(shadowPool.wasPathPlayed(soundPath));

		shadowPool.notifyPathLoaded(soundPath, true);

		List<ShadowSoundPool.Playback> playbacks = shadowPool.getPathPlaybacks(soundPath);
		assertEquals(1, playbacks.size());
		assertEquals(0.3f, playbacks.get(0).leftVolume, 0.0001f);
		// A loop of -1 is SoundPool's endless repeat, coming from play(true); volume 30 arrives as
		// 0.3.
		assertEquals(-1, playbacks.get(0).loop);
		assertTrue(sound.stop());
		// Only the first stop finds a stream to stop.
		assertFalse(sound.stop());
		sound.destroy();
	}
}
