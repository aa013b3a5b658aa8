/*
 * Keeps the current activity in a static field and offers display helpers. Points are scaled
 * between the live display size and the first size recorded in CWrapperData, and a view can be
 * placed in a FrameLayout by pixel offsets. getActivity and runOnUiThread depend on setActivity
 * having run first; before that, mActivity is null.
 */
package com.daldavel.wrapper.function;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.daldavel.wrapper.kernel.CWrapperData;

/**
 * This Class gives the wrapper's classes the running activity and the display's helpers.
 */
public class CFunction {

	/**
	 * Set by <code>CWrapperActivity</code> when it is created.
	 */
	private static Activity mActivity = null;

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Posts to whichever activity was set last, which lets callers on other threads reach the UI
	 * thread.
	 */
	public static void runOnUiThread(Runnable action) {
		mActivity.runOnUiThread(action);
	}

	public static int getSystemVersionCode() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * <p>Converts a point on the display to the game's original size.</p>
	 */
	public static Point convertDisplaytoOriginal(Point point) {
		// Example: original 800x480 and display 1600x960 turn the point (400,240) into
		// (400*800/1600, 240*480/960) = (200,120).
		CWrapperData data = CWrapperData.getInstance();
		return new Point(scale(point.x, data.getOriginalWidth(), data.getDisplayWidth()),
				scale(point.y, data.getOriginalHeight(), data.getDisplayHeight()));
	}

	/**
	 * <p>Converts a point in the game's original size to the display.</p>
	 */
	public static Point convertOriginaltoDisplay(Point point) {
		CWrapperData data = CWrapperData.getInstance();
		return new Point(scale(point.x, data.getDisplayWidth(), data.getOriginalWidth()),
				scale(point.y, data.getDisplayHeight(), data.getOriginalHeight()));
	}

	/**
	 * Until the display size is known, a value is kept as it is.
	 */
	private static int scale(int value, int to, int from) {
		// The multiply comes before the divide so integer math keeps precision, e.g. 3*2/4 = 1
		// where 3*(2/4) would give 0. A zero source size returns the value unchanged instead of
		// dividing by zero.
		return from == 0 ? value : value * to / from;
	}

	/**
	 * <p>Places <code>view</code>, a child of <code>layout</code>, at (x, y) with the given size, in pixels.</p>
	 */
	public static void setControlByPX(FrameLayout layout, View view, int x, int y, int width, int height) {
		// LEFT|TOP gravity makes the margins count from the layout's top-left corner;
		// updateViewLayout changes an existing child's params, so view must already be in layout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
		params.leftMargin = x;
		params.topMargin = y;
		layout.updateViewLayout(view, params);
	}
}
