/*
 * Tests the billing flow. Buying in a charge popup from WrapperUserDefined makes a PostWebView
 * post the user id. Because nothing loads, the test plays the page's load events through the
 * view's WebViewClient, and ShadowPostingWebView records the post. @Before clears its static
 * lastPosting and the logs, so each test sees only its own.
 */
package com.daldavel.witchwars.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldavel.wrapper.AppRun;
import com.daldavel.wrapper.WrapperUserDefined;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The billing view. Robolectric's WebView loads nothing, so the page's events are played through
 * the view's WebViewClient, as the browser would.
 */
@RunWith(RobolectricTestRunner.class)
public class PostWebViewTest {

	private MainActivity activity;

	@Before
	public void startGame() {
		activity = AppRun.startGame().get();
		ShadowPostingWebView.lastPosting = null;
		ShadowLog.clear();
	}

	@Test
	public void chargePopupOpensTheBillingViewWhichTellsItsListenerOnCancel() {
		// The user id becomes the posted uid; language 5 gives the labels checked below.
		WrapperUserDefined.lebiChargePopup(987654321L, 5);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("购买", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs anything the click posted to the main looper before the post is read.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowPostingWebView posted = ShadowPostingWebView.lastPosting;
		assertEquals("https://payments.example/cn/login/BillLogin_New.jsp", posted.postedUrl);
		// The body carries the first argument as uid, encoded in UTF-8.
		assertEquals("uid=987654321", new String(posted.postedData, StandardCharsets.UTF_8));
		WebView view = posted.getWebView();
		WebViewClient client = posted.getWebViewClient();
		assertTrue(view.getSettings().getJavaScriptEnabled());

		// The first resource load opens a progress dialog, and the second must reuse it, so only
		// one is shown however many resources load.
		client.onLoadResource(view, "https://payments.example/cn/login/style.css");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		client.onLoadResource(view, "https://payments.example/cn/login/logo.png");
		assertSame(progress, ShadowDialog.getLatestDialog());

		// The end of the page hides the progress dialog and shows a separate billing dialog; the
		// root-view check proves that its window holds the web view.
		client.onPageFinished(view, "https://payments.example/cn/login/BillLogin_New.jsp");
		Dialog billing = ShadowDialog.getLatestDialog();
		assertFalse(progress.isShowing());
		assertNotSame(progress, billing);
		assertTrue(billing.isShowing());
		assertSame(billing.getWindow().getDecorView(), view.getRootView());

		// Cancelling the billing dialog shows a toast and logs onWebViewFinish under InApp once
		// the looper has run.
		billing.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Checking billing progress...", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("onWebViewFinish"), AppRun.logs("InApp"));
	}

	@Test
	public void chargePopupLabelsAndTestServer() {
		// Language 6 gives the other label pair; Cancel must post nothing, so lastPosting stays
		// null.
		WrapperUserDefined.lebiChargePopup(1L, 6);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("購買", "取消"), Arrays.asList(popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString(),
				popup.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString()));
		popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowPostingWebView.lastPosting);

		// Built directly with an empty listener, to show that setTestServer switches the posted
		// address to the test host before launchView.
		PostWebView testServerView = new PostWebView(activity, () -> { });
		testServerView.setTestServer(true);
		testServerView.launchView("5");
		assertEquals("http://test.payments.example/cn/login/BillLogin_New.jsp", ShadowPostingWebView.lastPosting.postedUrl);
	}
}
