/*
 * Drives WrapperUserDefined's static calls on a started MainActivity. It checks their effect
 * through the Engine, Hub and DEV logs, the dialogs shown and the intents started. A popup is read
 * as the latest AlertDialog, and each click idles the main looper so posted work has run before
 * the logs are compared. Work that other threads do is awaited with AppRun.waitUntil. @Before
 * resets GameExit and the logs, both of which are static and would otherwise carry over between
 * tests.
 */
package com.daldavel.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.daldavel.witchwars.main.ExEditText;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.MainActivity;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** What the engine calls into, on the game screen that MainActivity builds. */
@RunWith(RobolectricTestRunner.class)
public class WrapperUserDefinedTest {

	/**
	 * Language codes as the popups take them; LANGUAGES fixes the order in which the label lists
	 * below are given.
	 */
	private static final int KOREAN = 0, ENGLISH = 1, SIMPLIFIED_CHINESE = 5, TRADITIONAL_CHINESE = 6;
	private static final int[] LANGUAGES = { KOREAN, ENGLISH, SIMPLIFIED_CHINESE, TRADITIONAL_CHINESE };

	private MainActivity activity;

	@Before
	public void startGame() {
		activity = AppRun.startGame().get();
		// GameExit is static, so it is reset to keep one test's exit dialog from affecting the
		// next.
		WrapperUserDefined.GameExit = false;
		ShadowLog.clear();
	}

	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static List<String> labels(AlertDialog dialog) {
		return Arrays.asList(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString(),
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	/** Shows the popup in each of LANGUAGES, checks its button labels and closes it unanswered. */
	private static void assertLabelsPerLanguage(IntConsumer showPopup, List<List<String>> expected) {
		// The i-th expected pair belongs to LANGUAGES[i]; dismissing gives no answer, so nothing
		// reaches the Engine log.
		for (int i = 0; i < LANGUAGES.length; i++) {
			showPopup.accept(LANGUAGES[i]);
			assertEquals(expected.get(i), labels(latestDialog()));
			latestDialog().dismiss();
		}
	}

	private static void click(int button) {
		latestDialog().getButton(button).performClick();
		// Idled after the click so the work posted by the button's handler has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void friendBoxSendsTheTypedNameAndBackTellsTheEngine() throws Exception {
		ExEditText box = activity.findViewById(R.id.friendEditText);
		InputMethodManager keyboard = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The box changes through work posted to the main looper, so its visibility is awaited
		// rather than checked at once.
		WrapperUserDefined.Friend_ADD_EditText_Visible(true);
		AppRun.waitUntil(() -> box.getVisibility() == View.VISIBLE, 5000);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		WrapperUserDefined.Input_nicknamet("Friend's nickname");
		AppRun.waitUntil(() -> "Friend's nickname".equals(String.valueOf(box.getHint())), 5000);

		// IME_ACTION_DONE sends the typed text as SendFriendName(Bob), hides the box and closes
		// the keyboard.
		box.setText("Bob");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppRun.waitUntil(() -> box.getVisibility() == View.GONE, 5000);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		WrapperUserDefined.Friend_ADD_EditText_Visible(true);
		AppRun.waitUntil(() -> box.getVisibility() == View.VISIBLE, 5000);
		// A full back press, down then up, reaches the box before the input method; it hides the
		// box and logs ExitFirendEditText().
		box.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		box.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppRun.waitUntil(() -> box.getVisibility() == View.GONE, 5000);

		assertEquals(Arrays.asList("SendFriendName(Bob)", "ExitFirendEditText()"), AppRun.logs("Engine"));
	}

	@Test
	public void alertPopupUpdatesOnlyForId100() {
		// Same order as LANGUAGES: Korean, English, then the two Chinese label sets.
		String[] okLabels = { "확인", "OK", "确认", "確認" };
		for (int i = 0; i < LANGUAGES.length; i++) {
			WrapperUserDefined.alertPopup("Update", "A new version is out.", 100, LANGUAGES[i]);
			assertEquals(okLabels[i], latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			click(DialogInterface.BUTTON_POSITIVE);
		}
		// Id 7 shows its message but must log nothing, so the four GoToUpdate() lines come only
		// from the id-100 rounds.
		WrapperUserDefined.alertPopup("Notice", "Maintenance.", 7, ENGLISH);
		assertEquals("Maintenance.", shadowOf(latestDialog()).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);

		assertEquals(Collections.nCopies(4, "GoToUpdate()"), AppRun.logs("Engine"));
	}

	@Test
	public void inappPopupBuysItemsOneToSix() {
		List<List<String>> expected = Arrays.asList(Arrays.asList("예", "아니오"), Arrays.asList("OK", "Cancel"),
				Arrays.asList("购买", "取消"), Arrays.asList("購買", "取消"));
		assertLabelsPerLanguage(language -> WrapperUserDefined.alertInappPopup("Shop", "Buy it?", 1, language), expected);
		// Ids 0 and 7 lie outside 1 to 6 and log nothing, so exactly six BuyItem lines remain, in
		// order.
		for (int id = 0; id <= 7; id++) {
			WrapperUserDefined.alertInappPopup("Shop", "Buy it?", id, ENGLISH);
			click(DialogInterface.BUTTON_POSITIVE);
		}

		assertEquals(Arrays.asList("BuyItem(1)", "BuyItem(2)", "BuyItem(3)", "BuyItem(4)", "BuyItem(5)", "BuyItem(6)"),
				AppRun.logs("Engine"));
	}

	@Test
	public void yesNoPopupLogsOutOrClosesForId1Only() {
		List<List<String>> expected = Arrays.asList(Arrays.asList("예", "아니오"), Arrays.asList("OK", "Cancel"),
				Arrays.asList("确认", "取消"), Arrays.asList("確認", "取消"));
		// Labels are checked with id 2, so no answer reaches the engine. Then id 1 positive logs
		// Logout(), id 1 negative logs ETCPopupClose(), and id 2 negative logs nothing.
		assertLabelsPerLanguage(language -> WrapperUserDefined.yesnoPopup("Log out", "Log out now?", 2, language), expected);
		WrapperUserDefined.yesnoPopup("Log out", "Log out now?", 1, ENGLISH);
		click(DialogInterface.BUTTON_POSITIVE);
		WrapperUserDefined.yesnoPopup("Log out", "Log out now?", 1, ENGLISH);
		click(DialogInterface.BUTTON_NEGATIVE);
		WrapperUserDefined.yesnoPopup("Log out", "Log out now?", 2, ENGLISH);
		click(DialogInterface.BUTTON_NEGATIVE);

		assertEquals(Arrays.asList("Logout()", "ETCPopupClose()"), AppRun.logs("Engine"));
	}

	/**
	 * The exit dialog appears only after the looper runs, hence the idle before reading it.
	 */
	private AlertDialog showExitDialog(int language) {
		WrapperUserDefined.Gameexit(language);
		shadowOf(Looper.getMainLooper()).idle();
		return latestDialog();
	}

	@Test
	public void exitDialogIsShownOnceAtATimeAndQuitFinishes() throws Exception {
		// Positive is 예, negative is More Games and neutral is 아니오; the message comes from
		// R.string.game_exit.
		AlertDialog dialog = showExitDialog(KOREAN);
		assertEquals(Arrays.asList("예", "More Games"), labels(dialog));
		assertEquals(activity.getString(R.string.game_exit), shadowOf(dialog).getMessage().toString());
		assertEquals("아니오", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		// Back, menu and search presses must all leave the dialog open.
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH }) {
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			assertTrue(dialog.isShowing());
		}

		// A second call while the dialog is open must not show a new one.
		WrapperUserDefined.Gameexit(ENGLISH);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, latestDialog());

		// The positive button quits, so the activity is finishing.
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitDialogCancelAndMoreGamesLetItShowAgain() throws Exception {
		AlertDialog first = showExitDialog(SIMPLIFIED_CHINESE);
		assertEquals(Arrays.asList("确认", "More Games"), labels(first));
		// Neutral closes the dialog and lets a new one appear on the next call.
		click(DialogInterface.BUTTON_NEUTRAL);

		AlertDialog second = showExitDialog(ENGLISH);
		assertNotSame(first, second);
		// More Games logs DeleteLoginPopup() to the engine and HubShowMoreGames to the hub, and it
		// also allows another dialog later.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("DeleteLoginPopup()"), AppRun.logs("Engine"));
		assertEquals(Arrays.asList("HubShowMoreGames"), AppRun.logs("Hub"));

		assertNotSame(second, showExitDialog(TRADITIONAL_CHINESE));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void deviceCalls() {
		// GotoURL starts an ACTION_VIEW intent whose data is the URL.
		WrapperUserDefined.GotoURL("https://market.example/game");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://market.example/game", view.getDataString());

		// GetDate must match yyyy-MM-dd HH:mm:ss, and GetCurrTimeMillis must be within a second of
		// the clock.
		assertTrue(WrapperUserDefined.GetDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(Math.abs(WrapperUserDefined.GetCurrTimeMillis() - System.currentTimeMillis()) < 1000);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", WrapperUserDefined.GetAndroidID());
		assertEquals("1.0.0", WrapperUserDefined.GetGameVersion());
		// GetScreenSize is the width in dp, pixels * 160 / densityDpi; for example, 480 px at 240
		// dpi gives 320.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 160
				/ activity.getResources().getDisplayMetrics().densityDpi, WrapperUserDefined.GetScreenSize());
		String ip = WrapperUserDefined.GetLocalIP();
		// The result may be null, but it is never a loopback address.
		assertTrue(ip == null || !ip.startsWith("127."));
	}

	@Test
	public void pingThreadPingsEvery30SecondsUntilStopped() throws Exception {
		// The first ping comes about 30 s after the start, not at once, so at least 29 s must pass
		// before it.
		WrapperUserDefined.bgSendPing(true);
		long start = System.currentTimeMillis();
		AppRun.waitUntil(() -> AppRun.logs("Engine").size() == 1, 40000);
		assertTrue(System.currentTimeMillis() - start >= 29000);

		// By the time the thread logs its stop, a second SendPing() has been logged, so it pings
		// once more before it ends.
		WrapperUserDefined.bgSendPing(false);
		AppRun.waitUntil(() -> AppRun.logs("DEV").contains("DEV Send ping thread stop!!"), 40000);
		assertEquals(Arrays.asList("SendPing()", "SendPing()"), AppRun.logs("Engine"));
	}
}
