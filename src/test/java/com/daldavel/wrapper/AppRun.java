/*
 * Test helpers shared by the suites. One starts this build's MainActivity through setup(), one
 * collects ShadowLog messages for a tag, and one drives the main looper until a condition holds or
 * time runs out.
 */
package com.daldavel.wrapper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldavel.witchwars.normal.freefull.google.global.android.common.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Runs the app as its host would, for the tests: the game screen, the logs, the main looper. */
public class AppRun {

	/** This build's game screen, created, started and resumed. */
	public static ActivityController<MainActivity> startGame() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The messages logged under a tag; "Engine" holds the calls that reached the engine stand-in. */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// Log order is kept, so tests can compare whole sequences.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Runs the main looper until the condition holds, for work that the app hands to other threads. */
	public static void waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			// Each idle runs what other threads posted to the main looper; without it, a condition
			// set by posted work would never be seen.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Sleeps 10 ms between rounds, so a 5000 ms limit allows about 500 checks before fail.
			Thread.sleep(10);
		}
		fail("condition not met within " + timeoutMillis + " ms");
	}
}
