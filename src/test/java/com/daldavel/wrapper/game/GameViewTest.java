/*
 * Robolectric tests that start the game activity, take the GL surface view that is the first child
 * of GLViewLayout, feed it touch events and compare them with the engine calls that
 * AppRun.logs("Engine") returns. The expected lists show the codes the view sends: 1 when a touch
 * begins on the view, 2 when it moves there, and 3 when it ends, including when it leaves the
 * view's width. The renderer test reaches GLSurfaceView's private renderer to call its callbacks
 * directly.
 */
package com.daldavel.wrapper.game;

import static org.junit.Assert.assertEquals;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.daldavel.witchwars.normal.freefull.google.global.android.common.MainActivity;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.R;
import com.daldavel.wrapper.AppRun;
import com.daldavel.wrapper.kernel.CWrapperData;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

	private GLSurfaceView gameView;

	@Before
	public void startGame() {
		MainActivity activity = AppRun.startGame().get();
		gameView = (GLSurfaceView)((ViewGroup)activity.findViewById(R.id.GLViewLayout)).getChildAt(0);
		// Clearing the log after start-up keeps start-up engine calls out of each test's expected
		// list.
		ShadowLog.clear();
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are the same moment and meta state is 0; only action and
		// coordinates show up in the expected lists.
		long now = SystemClock.uptimeMillis();
		gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void touchReachesTheEngineAndLeavingTheScreenEndsIt() {
		int width = gameView.getWidth();
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// Moving past the right edge ends the touch at x clamped to width, giving addEvent(3,
		// width, 210, ...); the next move, still outside, sends nothing, and coming back at (150,
		// 250) begins a new touch.
		touch(MotionEvent.ACTION_MOVE, width + 50, 210);
		touch(MotionEvent.ACTION_MOVE, width + 60, 220);
		touch(MotionEvent.ACTION_MOVE, 150, 250);
		touch(MotionEvent.ACTION_UP, 150, 250);

		assertEquals(Arrays.asList("addEvent(1, 100, 200, 1, 1)", "addEvent(3, " + width + ", 210, 1, 1)",
				"addEvent(1, 150, 250, 1, 1)", "addEvent(3, 150, 250, 1, 1)"), AppRun.logs("Engine"));
	}

	@Test
	public void touchThatBeginsOutsideStartsOnComingInAndCancelEndsTouches() {
		int width = gameView.getWidth();
		// A touch that goes down and moves outside the width sends nothing until it enters at
		// (100, 220); cancel then ends it like an up, while a cancel outside, after the touch
		// already ended there, sends nothing.
		touch(MotionEvent.ACTION_DOWN, width + 20, 200);
		touch(MotionEvent.ACTION_MOVE, width + 30, 210);
		touch(MotionEvent.ACTION_MOVE, 100, 220);
		touch(MotionEvent.ACTION_CANCEL, 110, 230);
		touch(MotionEvent.ACTION_DOWN, 120, 240);
		touch(MotionEvent.ACTION_MOVE, width + 10, 250);
		touch(MotionEvent.ACTION_CANCEL, width + 10, 250);
		touch(MotionEvent.ACTION_DOWN, 130, 260);
		touch(MotionEvent.ACTION_MOVE, 135, 265);

		assertEquals(Arrays.asList("addEvent(1, 100, 220, 1, 1)", "addEvent(3, 110, 230, 1, 1)", "addEvent(1, 120, 240, 1, 1)",
				"addEvent(3, " + width + ", 250, 1, 1)", "addEvent(1, 130, 260, 1, 1)", "addEvent(2, 135, 265, 1, 1)"),
				AppRun.logs("Engine"));
	}

	@Test
	public void touchIsScaledToTheGamesOriginalSize() {
		CWrapperData data = CWrapperData.getInstance();
		int width = data.getDisplayWidth();
		int height = data.getDisplayHeight();
		try {
			// CWrapperData is a singleton shared by every test, so finally puts the size back even
			// if the touch throws; with the display size doubled, (100, 200) reaches the engine as
			// (50, 100).
			data.setDisplaySize(width * 2, height * 2);
			touch(MotionEvent.ACTION_DOWN, 100, 200);
		} finally {
			data.setDisplaySize(width, height);
		}
		assertEquals(Arrays.asList("addEvent(1, 50, 100, 1, 1)"), AppRun.logs("Engine"));
	}

	@Test
	public void rendererTellsTheEngineOfTheSurface() {
		// mRenderer is GLSurfaceView's private field holding the renderer set on it; calling it
		// with null GL objects and a 320 by 470 size is enough for both callbacks to reach the
		// engine.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(gameView, "mRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 470);

		assertEquals(Arrays.asList("onSurfaceCreated()", "onSurfaceChanged()"), AppRun.logs("Engine"));
	}
}
