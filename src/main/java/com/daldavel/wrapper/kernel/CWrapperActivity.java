/*
 * Base game activity. onCreate records the activity in CFunction, inflates the main layout and
 * builds a GLSurfaceView, driven by a CRenderer and fed touches by a CTouchListener over a
 * CEventHandler. It then adds that view to the GLViewLayout container. A layout listener keeps
 * CWrapperData's sizes and the touch listener in step with the view, and the lifecycle pauses and
 * resumes the view. Subclasses hook in through onModuleManagerInitialize, which runs last in
 * onCreate.
 */
package com.daldavel.wrapper.kernel;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.daldavel.module.ModuleManager;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.R;
import com.daldavel.wrapper.function.CFunction;
import com.daldavel.wrapper.game.CRenderer;
import com.daldavel.wrapper.game.CTouchListener;

/**
 * This Class is the game's activity: it builds the game screen and keeps the game view in step
 * with the activity.
 * 
 * <h5>Responsibility</h5>
 * Set the content view (the game view in <code>R.id.GLViewLayout</code> and the friend-name box).<br>
 * Join the game view to the engine through <code>CRenderer</code> and <code>CTouchListener</code>.<br>
 * Keep the display size of <code>CWrapperData</code> and the touch box in step with the game view.<br>
 * Pause and resume the game view with the activity.<br>
 */
public class CWrapperActivity extends Activity {

	private GLSurfaceView mGameView = null;
	private CTouchListener mTouchListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set first so that code reached from the renderer, touch handling or module
		// set-up can find the activity.
		CFunction.setActivity(this);
		setContentView(R.layout.main);

		mTouchListener = new CTouchListener(new CEventHandler());
		mGameView = new GLSurfaceView(this);
		// A GLSurfaceView takes setRenderer only once, so a fresh view is created here on each
		// onCreate.
		mGameView.setRenderer(new CRenderer());
		mGameView.setOnTouchListener(mTouchListener);
		mGameView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The first size received becomes the original size, and later ones change only
				// the display size; the size is stored before the touch listener is told.
				CWrapperData.getInstance().setDisplaySize(right - left, bottom - top);
				mTouchListener.onScreenSizeChanged();
			}
		});
		((ViewGroup)findViewById(R.id.GLViewLayout)).addView(mGameView);

		// Runs after the game view is attached, so an override can rely on the game screen being
		// built.
		onModuleManagerInitialize(new ModuleManager());
	}

	/**
	 * <p>Lets the game set up its modules before they are used. The base set-up needs nothing.</p>
	 */
	protected void onModuleManagerInitialize(ModuleManager moduleManager) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView needs the activity's pause and resume forwarded so that its GL thread
		// stops and restarts.
		mGameView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGameView.onResume();
	}
}
