/*
 * Robolectric tests of CTextInputLayout, the engine's text box: each test starts the game, puts
 * the window in touch mode and opens box 7 at frame {10, 20, 200, 40} on the parent of
 * GLViewLayout. The box adds a FrameLayout holding its EditText as the screen's last child, which
 * is how the tests find the edit. Setters are checked on the edit's layout, text and input type,
 * while focus, typing, editor actions and destroy are checked through the onTextInputResult calls,
 * with the box id and a code, that AppRun.logs("Engine") returns.
 */
package com.daldavel.wrapper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.daldavel.witchwars.normal.freefull.google.global.android.common.MainActivity;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.R;
import com.daldavel.wrapper.AppRun;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** A text input box on the game screen, as the engine opens one, with its results going to the engine. */
@RunWith(RobolectricTestRunner.class)
public class CTextInputLayoutTest {

	private MainActivity activity;
	private FrameLayout screen;
	private CTextInputLayout box;
	private EditText edit;

	@Before
	public void openBox() {
		activity = AppRun.startGame().get();
		// The player taps the screen: touch mode, where a cleared focus goes to no other view.
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "ensureTouchMode",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		screen = (FrameLayout)activity.findViewById(R.id.GLViewLayout).getParent();
		box = new CTextInputLayout(7, screen, CTextInput.ENGINE_CALLBACK, new int[] { 10, 20, 200, 40 }, 0);
		// The box's container is the screen's newest child and the EditText is its first child.
		edit = (EditText)((FrameLayout)screen.getChildAt(screen.getChildCount() - 1)).getChildAt(0);
		ShadowLog.clear();
	}

	private void assertFrame(int x, int y, int width, int height) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)edit.getLayoutParams();
		// The frame array maps to left margin, top margin, width and height, in that order.
		assertEquals(Arrays.asList(x, y, width, height), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
	}

	@Test
	public void boxIsPlacedOnTheScreenAndSettersReachIt() {
		assertTrue(edit instanceof CCustomEditText);
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertFrame(10, 20, 200, 40);
		assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());

		box.setPropertyFrame(new int[] { 5, 6, 100, 30 });
		box.setPropertyText("hello");
		box.setPropertyPlaceHolder("name");
		box.setPropertyTextColor(0xFF112233);
		box.setPropertyBackColor(0xFF445566);
		box.setPropertyMaxTextLength(4);
		// The expected values trace these codes: return key type 0 gives IME_ACTION_GO with the
		// extract UI turned off, horizontal alignment 4 gives RIGHT and vertical alignment 0 gives
		// TOP; the gravity is masked so its other bits don't matter.
		box.setPropertyReturnKeyType(0);
		box.setPropertyTextAlignmentHorizontal(4);
		box.setPropertyTextAlignmentVertical(0);
		box.setPropertyTextSize(30);

		assertFrame(5, 6, 100, 30);
		assertEquals("hello", edit.getText().toString());
		// The text was set before the length limit, so "hello" keeps all five characters and the
		// cursor sits after them.
		assertEquals(5, edit.getSelectionStart());
		assertEquals("name", edit.getHint().toString());
		assertEquals(0xFF112233, edit.getCurrentTextColor());
		assertEquals(0xFF445566, ((ColorDrawable)edit.getBackground()).getColor());
		assertEquals(4, ((InputFilter.LengthFilter)edit.getFilters()[0]).getMax());
		assertEquals(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_EXTRACT_UI, edit.getImeOptions());
		assertEquals(Gravity.RIGHT | Gravity.TOP, edit.getGravity() & (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK));
		assertEquals(30f, edit.getTextSize(), 0.001f);
		assertEquals("the box's own text is no change for the engine", Arrays.asList(), AppRun.logs("Engine"));

		box.setPropertyText("longer");
		// With the 4-character limit in place, "longer" is cut to "long" and the cursor moves to
		// its end at 4.
		assertEquals("long", edit.getText().toString());
		assertEquals(4, edit.getSelectionStart());
	}

	@Test
	public void firstTextSizeIsInPixelsWhateverTheFontScale() {
		// Font scale 2 would double a size given in scaled pixels, so equal sizes show the first
		// size is applied in plain pixels.
		RuntimeEnvironment.setFontScale(2f);
		CTextInputLayout large = new CTextInputLayout(8, screen, CTextInput.ENGINE_CALLBACK, new int[] { 0, 0, 100, 30 }, 0);
		EditText largeEdit = (EditText)((FrameLayout)screen.getChildAt(screen.getChildCount() - 1)).getChildAt(0);

		assertEquals(large.getPropertyTextSize(), largeEdit.getTextSize(), 0.001f);
	}

	@Test
	public void inputTypeSettersKeepClassAndVariationApart() {
		box.setPropertyKeyboardType(2);
		// Keyboard types trace as 1 to a URI, 2 to an email address and 3 to the number class,
		// with 0 back to plain text.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, edit.getInputType());
		box.setPropertySecure(true);
		// Secure swaps the variation for password, and turning it off leaves plain text rather
		// than the email variation that was there before.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
		box.setPropertySecure(false);
		assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
		box.setPropertyKeyboardType(1);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, edit.getInputType());
		box.setPropertyKeyboardType(3);
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
		box.setPropertyAutoCapitalizationType(1);
		assertEquals("number input has no capitals to change", InputType.TYPE_CLASS_NUMBER, edit.getInputType());
		box.setPropertyKeyboardType(0);
		// The cap-words flag is set straight on the edit to show that capitalization type 1 clears
		// it while keeping the text class.
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		box.setPropertyAutoCapitalizationType(1);
		assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
	}

	@Test
	public void focusTextAndReturnReachTheEngineAndDestroyRemovesTheBox() {
		InputMethodManager keyboard = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		box.setPropertyFocus(true);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		edit.setText("abc");
		// Done stores the typed text as the box's text and drops focus.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("abc", box.getPropertyText());
		assertFalse(edit.hasFocus());

		box.setPropertyKeyboardAlwaysShow(true);
		box.setPropertyFocus(true);
		// With the keyboard set to always show, Next keeps the focus.
		edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertTrue(edit.hasFocus());

		box.destroy();
		// The expected codes line up with the steps: 0 on each focus, 2 for the typed text, 3 for
		// each editor action, and 1 when focus goes, first through Done and then through destroy.
		assertEquals(Arrays.asList("onTextInputResult(7, 0)", "onTextInputResult(7, 2)", "onTextInputResult(7, 3)",
				"onTextInputResult(7, 1)", "onTextInputResult(7, 0)", "onTextInputResult(7, 3)", "onTextInputResult(7, 1)"),
				AppRun.logs("Engine"));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertEquals(null, edit.getParent());
		// The screen is back to two children, so destroy removed the box's container as well as
		// the edit.
		assertEquals(2, screen.getChildCount());
	}
}
