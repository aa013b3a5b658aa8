/*
 * Shows and hides the soft keyboard through the InputMethodManager of the activity held by
 * CFunction. The manager is fetched again on every call, so it follows whichever activity is
 * current and needs one to be set.
 */
package com.daldavel.wrapper.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.daldavel.wrapper.function.CFunction;

/**
 * This Class shows and hides the soft keyboard for the running activity.
 */
public class CSoftKeyboard {

	private static CSoftKeyboard mInstance = new CSoftKeyboard();

	public static CSoftKeyboard getInstance() {
		return mInstance;
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager)CFunction.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void showKeyboard(View view) {
		getInputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideKeyboard(View view) {
		// Hiding goes by the window token, so any view attached to that window will do.
		getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * <p>Hides the keyboard whichever view of the activity it was shown for.</p>
	 */
	public void hideKeyboardForcedly() {
		// The decor view carries the activity window's token, so this closes the keyboard
		// whichever view asked for it.
		View decorView = CFunction.getActivity().getWindow().getDecorView();
		getInputMethodManager().hideSoftInputFromWindow(decorView.getWindowToken(), 0);
	}
}
