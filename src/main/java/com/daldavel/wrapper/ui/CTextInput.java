/*
 * Routes each text-box result to the engine through one shared callback, which calls a native
 * method.
 */
package com.daldavel.wrapper.ui;

/**
 * This Class joins the text input boxes (<code>CTextInputLayout</code>) to the engine.
 */
public class CTextInput {

	/**
	 * <p>Receives a text input box's result: 0 for focus gained, 1 for focus lost, 2 for text
	 * changed and 3 for return.</p>
	 */
	public interface ITextInputCallback {
		void onResult(int handle, int code);
	}

	/**
	 * <p>Hands each result to the engine.</p>
	 */
	public static final ITextInputCallback ENGINE_CALLBACK = new ITextInputCallback() {
		@Override
		public void onResult(int handle, int code) {
			// Both values pass through unchanged; the native library must be loaded before the
			// first result arrives.
			nativeOnResult(handle, code);
		}
	};

	private static native void nativeOnResult(int handle, int code);
}
