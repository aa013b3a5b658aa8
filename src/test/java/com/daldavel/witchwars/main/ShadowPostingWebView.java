/*
 * A Robolectric shadow of WebView that records the URL and body given to postUrl instead of
 * loading them. It keeps the instance that posted last in a static field, which tests must reset
 * themselves.
 */
package com.daldavel.witchwars.main;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView loads nothing; this shadow also keeps what a web view posted, and the last one that did. */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {

	public static ShadowPostingWebView lastPosting = null;
	public String postedUrl;
	public byte[] postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		postedData = postData;
		lastPosting = this;
	}

	public WebView getWebView() {
		// realView is the WebView this shadow belongs to, so tests can reach its settings and root
		// view.
		return (WebView)realView;
	}
}
