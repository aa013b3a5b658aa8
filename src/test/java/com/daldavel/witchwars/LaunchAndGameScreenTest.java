/*
 * Checks launch and the game screen under Robolectric. It fires the splash video's completion by
 * hand, then builds every market's MainActivity in turn and reads the views, the shadow logs and
 * the copied media file. A third test counts the audio lines that pause and resume write to the
 * FMOD log.
 */
package com.daldavel.witchwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.daldavel.hub.activity.HubConstant;
import com.daldavel.witchwars.main.ExEditText;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.GoogleLogoActivity;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.MainActivity;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.R;
import com.daldavel.wrapper.AppRun;
import com.daldavel.wrapper.WrapperUserDefined;
import com.daldavel.wrapper.kernel.CWrapperActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndGameScreenTest {

	@Test
	public void splashVideoEndOpensThisBuildsGameScreen() {
		GoogleLogoActivity logo = Robolectric.buildActivity(GoogleLogoActivity.class).setup().get();
		VideoView video = logo.findViewById(R.id.googleLogoVideo);
		// The expected URI joins the package name with a fixed raw resource id.
		assertEquals("android.resource://" + logo.getPackageName() + "/2131034112", shadowOf(video).getVideoURIString());

		// Called directly, as the end of playback would, since no video plays under Robolectric.
		shadowOf(video).getOnCompletionListener().onCompletion(null);

		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void everyMarketBuildComesUpThroughTheWrapper() throws Exception {
		List<Class<? extends Activity>> builds = Arrays.asList(MainActivity.class,
				com.daldavel.witchwars.normal.freefull.google.cn.android.common.MainActivity.class,
				com.daldavel.witchwars.normal.freefull.olleh.kr.android.common.MainActivity.class,
				com.daldavel.witchwars.normal.freefull.oz.kr.android.common.MainActivity.class,
				com.daldavel.witchwars.normal.freefull.tstore.kr.android.common.MainActivity.class);
		// The logs are cleared on each round, so the ModuleManager and FMOD checks see only this
		// build's lines.
		for (Class<? extends Activity> build : builds) {
			ShadowLog.clear();
			Activity activity = Robolectric.buildActivity(build).setup().get();

			assertTrue(activity instanceof CWrapperActivity);
			ViewGroup gameLayout = activity.findViewById(R.id.GLViewLayout);
			assertTrue(gameLayout.getChildAt(0) instanceof GLSurfaceView);
			ExEditText friendBox = activity.findViewById(R.id.friendEditText);
			assertEquals(View.GONE, friendBox.getVisibility());
			// Exactly one ModuleManager line per build is allowed, so any second config call fails
			// the test.
			assertEquals(Arrays.asList("setConfig 2"), AppRun.logs("ModuleManager"));
			assertTrue(AppRun.logs("FMOD").contains("FMODAudioDevice.start"));
			assertEquals(activity.getPackageName(), HubConstant.APPID);
			File sound = new File(WrapperUserDefined.getMediaPath(), "placeholder.wav");
			// Only the lengths are compared: the copied sound must match the asset's size in
			// bytes.
			assertEquals(new File("src/main/assets/common/sound/placeholder.wav").length(), sound.length());
		}
	}

	@Test
	public void audioDeviceStopsAndStartsWithTheActivity() {
		ActivityController<MainActivity> game = AppRun.startGame();
		// Cleared after the start so that the audio start logged during launch is not counted;
		// pause must then add exactly one stop, and resume one start after it.
		ShadowLog.clear();

		game.pause();
		assertEquals(Arrays.asList("FMODAudioDevice.stop"), AppRun.logs("FMOD"));
		game.resume();
		assertEquals(Arrays.asList("FMODAudioDevice.stop", "FMODAudioDevice.start"), AppRun.logs("FMOD"));
	}
}
