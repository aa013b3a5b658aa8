/*
 * Keeps, in one shared instance, the game view's current size and the first usable size it had.
 * setDisplaySize is the only writer, and CFunction's scaling reads both pairs. Every method is
 * synchronized, so a write made on the UI thread is seen by readers on other threads.
 */
package com.daldavel.wrapper.kernel;

/**
 * This Class keeps the size of the game view on the display and the game's original size.
 * The original size is the first display size, so later size changes scale the game's coordinates.
 */
public class CWrapperData {

	private static CWrapperData mInstance = new CWrapperData();

	private int mDisplayWidth = 0;
	private int mDisplayHeight = 0;
	private int mOriginalWidth = 0;
	private int mOriginalHeight = 0;

	public static CWrapperData getInstance() {
		return mInstance;
	}

	/**
	 * <p>Update the size of the game view on the display.</p>
	 */
	public synchronized void setDisplaySize(int width, int height) {
		// A zero in either original dimension counts as no size yet, so a 0x0 first layout does
		// not fix the original; sizes 0x0 then 800x480 give an original of 800x480.
		if (mOriginalWidth == 0 || mOriginalHeight == 0) {
			mOriginalWidth = width;
			mOriginalHeight = height;
		}
		mDisplayWidth = width;
		mDisplayHeight = height;
	}

	public synchronized int getDisplayWidth() {
		return mDisplayWidth;
	}

	public synchronized int getDisplayHeight() {
		return mDisplayHeight;
	}

	public synchronized int getOriginalWidth() {
		return mOriginalWidth;
	}

	public synchronized int getOriginalHeight() {
		return mOriginalHeight;
	}
}
