/*
 * Passes GLSurfaceView surface creation and resize callbacks to static CWrapperKernel hooks,
 * dropping the GL handle and config; drawing a frame does nothing.
 */
package com.daldavel.wrapper.game;

import android.opengl.GLSurfaceView;

import com.daldavel.wrapper.kernel.CWrapperKernel;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CRenderer implements GLSurfaceView.Renderer {

	public CRenderer() {
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The new width and height are not passed on to the kernel.
		CWrapperKernel.onSurfaceChanged();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		CWrapperKernel.onSurfaceCreated();
	}
}
