/*
 * Drives the app's launch in Robolectric by hand and prints each stage instead of asserting
 * anything. It builds GoogleLogoActivity and fires the splash VideoView's completion listener, as
 * the end of playback would. It then reads which activity the logo started and builds that
 * activity from the same intent. Last, it prints the game layout's first child and its size, the
 * friend box's visibility, the media directory's contents and the log lines under four tags.
 */
package com.daldavel.witchwars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.daldavel.witchwars.normal.freefull.google.global.android.common.GoogleLogoActivity;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.R;
import com.daldavel.wrapper.WrapperUserDefined;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app in Robolectric, its host. It does the host's part only: it launches
 * GoogleLogoActivity, ends the splash video as the media player would, starts the activity that
 * the logo asked for, and prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setup() runs create, start and resume, so the logo's layout and video exist before the
		// view is looked up.
		ActivityController<GoogleLogoActivity> logo = Robolectric.buildActivity(GoogleLogoActivity.class).setup();
		VideoView video = logo.get().findViewById(R.id.googleLogoVideo);
		System.out.println("launched: " + logo.get().getClass().getName());
		System.out.println("splash video: " + shadowOf(video).getVideoURIString());

		// Robolectric plays no video, so the completion listener is called directly; whatever the
		// logo does on completion, including the activity start read next, happens within this
		// call.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Intent next = shadowOf(logo.get()).getNextStartedActivity();
		System.out.println("video ended: logo finishing = " + logo.get().isFinishing() + ", next = " + next.getComponent().getClassName());

		// The next activity comes from the intent's class name rather than a fixed class, so
		// whatever the logo chose is what gets built; asSubclass throws ClassCastException if that
		// class is not an Activity.
		Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(nextClass, next).setup().get();
		ViewGroup gameLayout = main.findViewById(R.id.GLViewLayout);
		System.out.println("game screen: " + main.getClass().getName());
		System.out.println("game view: " + gameLayout.getChildAt(0).getClass().getName()
				+ " " + gameLayout.getChildAt(0).getWidth() + "x" + gameLayout.getChildAt(0).getHeight());
		System.out.println("friend box visibility: " + main.findViewById(R.id.friendEditText).getVisibility());
		String mediaPath = WrapperUserDefined.getMediaPath();
		System.out.println("media path: " + mediaPath + " " + Arrays.toString(new File(mediaPath).list()));
		// Only these four tags are printed; every other ShadowLog entry is skipped.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("Engine") || item.tag.equals("FMOD") || item.tag.equals("Hub") || item.tag.equals("ModuleManager")) {
				System.out.println("log " + item.tag + ": " + item.msg);
			}
		}
	}
}
