package com.daldavel.wrapper.kernel;

/**
 * This Class passes the lifecycle of the game view's GL surface to the engine.
 */
public class CWrapperKernel {

	/**
	 * <p>The GL surface was created.</p>
	 */
	public static native void onSurfaceCreated();

	/**
	 * <p>The GL surface changed its size.</p>
	 */
	public static native void onSurfaceChanged();
}
