/*
 * Callback that PostWebView runs when the user cancels its billing dialog.
 */
package com.daldavel.witchwars.main;

public interface IPostWebView {
	void onWebViewFinish();
}
