/*
 * Wraps an Android EditText inside a full-size FrameLayout that is added to a host layout, and
 * drives it through a handle-based property API. Each setter stores the value in a field, then
 * posts the matching view change with CFunction.runOnUiThread; getters read the fields rather than
 * the view. User events go back through ITextInputCallback.onResult with mHandle and a code: 0
 * focus gained, 1 focus lost, 2 text changed, 3 return key. The constructor posts three UI tasks
 * in order: build the views hidden, configure input and listeners, then show. destroy undoes the
 * listeners and views.
 */
package com.daldavel.wrapper.ui;

import android.app.Activity;
import android.graphics.Point;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldavel.wrapper.function.CFunction;

public class CTextInputLayout {

	/**
	 * Passed as the first argument of every onResult call, so the receiver can tell which input
	 * sent the event.
	 */
	private int mHandle = -1;
	
	/**
	 * 0 is single-line text and 1 is multi-line text, as applied in createLayout.
	 */
	private int mTextType;
	private FrameLayout mAttachLayout = null;
	/**
	 * Full-size container between mAttachLayout and mEditText, in which setControlByPX places the
	 * edit text.
	 */
	private FrameLayout mMainLayout = null;
	private EditText mEditText = null;
	private TextWatcher mTextWatcher = null;
	
	// property
	private String mText = "";
	/**
	 * Only cached here; the view gets a length filter when setPropertyMaxTextLength is called.
	 */
	private int mMaxTextLength = 9000;
	/**
	 * Codes are 3 left, 2 center and 4 right, per setPropertyTextAlignmentHorizontal. Defaults
	 * here and below are cached only; the view's gravity changes only through the setters.
	 */
	private int mAlignmentHorizontal = 3;
	/**
	 * Codes are 0 top, 2 center and 1 bottom, per setPropertyTextAlignmentVertical.
	 */
	private int mAlignmentVertical = 2;
	/**
	 * Four pixel values passed in order to setControlByPX. The caller's array is stored by
	 * reference and returned as is by getPropertyFrame.
	 */
	private int[] mFrameData = new int[4];
	private int mTextColor = 0xFF000000;
	private int mBackColor = 0xFFFFFFFE;
	private int mKeyboardType = 0;
	/**
	 * 1 means Done, which matches the IME_ACTION_DONE set during createLayout.
	 */
	private int mReturnKeyType = 1;
	private boolean mSecure = false;
	private boolean mFocus = false;
	private int mAutoCapitalizationType = 0;
	private String mPlaceHolder = "";
	private boolean mKeyboardAlwaysShow = false;
	
	/**
	 * Text size in pixels, applied with COMPLEX_UNIT_PX.
	 */
	private int mTextSize;
	
	private CTextInput.ITextInputCallback mTextInputCallback = null;
	
	/**
	 * A single-slot array that is reused, so setPropertyMaxTextLength only ever installs one
	 * length filter.
	 */
	private InputFilter[] mFilterArray;
	
	public CTextInputLayout(int handle, FrameLayout attachLayout, CTextInput.ITextInputCallback callback, int[] frameData, int textType) {
		
		mHandle = handle;
		mAttachLayout = attachLayout;
		mTextInputCallback = callback;
		
		mFilterArray = new InputFilter[1];
		// use the smaller display dimension of the original 13x13 size
		Point displaySize = CFunction.convertOriginaltoDisplay(new Point(13, 13));
		mTextSize = displaySize.x;
		// Keeps the smaller converted dimension; for example, a converted point of (20, 18) gives
		// 18.
		if (mTextSize >= displaySize.y) {
			mTextSize = displaySize.y;
		}
		
		createLayout(frameData, textType);
	}
	
	/**
	 * Posts the three UI tasks in build, configure, show order. The second and third tasks rely on
	 * mEditText having been created by the first.
	 */
	private void createLayout(final int[] frameData, final int textType) {
		
		// store parameters
		mFrameData = frameData;
		mTextType = textType;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Activity activity = CFunction.getActivity();
				
				mMainLayout = new FrameLayout(activity);
				FrameLayout.LayoutParams mainLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				mMainLayout.setLayoutParams(mainLayoutParam);
				
				mEditText = new CCustomEditText(activity);
				// Starts invisible; the third posted task shows it after the input type, IME
				// options and listeners are set.
				setVisibility(false);
				mMainLayout.addView(mEditText);
				
				CFunction.setControlByPX(mMainLayout, mEditText, frameData[0], frameData[1], frameData[2], frameData[3]);
				mAttachLayout.addView(mMainLayout);
			}
		});
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)mTextSize);
				// NO_EXTRACT_UI keeps the IME from opening its full-screen extract editor.
				mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				
				// text type 
				switch (textType) {
				case 0:
					mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
					break;
				case 1:
					mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					break;
				}

				// create text watcher
				mTextWatcher = new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					public void afterTextChanged(Editable s) {
						
						final String newText = mEditText.getText().toString();
						
						String old_text = null;
						try {
							old_text = getPropertyText();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Reports code 2 only when the text differs from mText. setPropertyText
						// updates mText before calling setText, so its own change matches and is
						// not reported. When mText is null, nothing is updated.
						if (old_text != null && !old_text.equals(newText)) {
							mText = newText;
							mTextInputCallback.onResult(mHandle, 2);
						}
					}
				};
				mEditText.addTextChangedListener(mTextWatcher);
				
				mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// This also tracks focus changes that the user or the system makes, not
						// only those from setPropertyFocus.
						mFocus = hasFocus;
						mTextInputCallback.onResult(mHandle, hasFocus ? 0 : 1);
					}
				});
				
				mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Any of these four actions counts as return, whatever return key type was
						// set. Other actions return false so the default handling runs.
						if (actionId == EditorInfo.IME_ACTION_DONE 
								|| actionId == EditorInfo.IME_ACTION_GO 
								|| actionId == EditorInfo.IME_ACTION_SEND 
								|| actionId == EditorInfo.IME_ACTION_NEXT) {

							requestReturnEvent();
							return true;
						}
						return false;
					}
				});
			}
		});

		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				setVisibility(true);
			}
		});
	}
	
	public void destroy() {
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Focus is cleared while the focus listener is still attached, so code 1 is still
				// reported before the listeners are removed.
				if (mFocus) {
					mFocus = false;
					mEditText.clearFocus();
					CSoftKeyboard.getInstance().hideKeyboardForcedly();
				}
				
				// Listeners are removed before the views are detached, so the teardown sends no
				// further callbacks.
				mEditText.setOnFocusChangeListener(null);
				mEditText.removeTextChangedListener(mTextWatcher);
				mEditText.setOnEditorActionListener(null);

				mMainLayout.removeView(mEditText);
				mAttachLayout.removeView(mMainLayout);
			}
		});
	}
	
	public int getPropertyAutoCapitalizationType() {
		return mAutoCapitalizationType;
	}
	
	public int getPropertyBackColor() {
		return mBackColor;
	}
	
	public boolean getPropertyFocus() {
		return mFocus;
	}
	
	public int[] getPropertyFrame() {
		return mFrameData;
	}
	
	public boolean getPropertyKeyboardAlwaysShow() {
		return mKeyboardAlwaysShow;
	}
	
	public int getPropertyKeyboardType() {
		return mKeyboardType;
	}
	
	public int getPropertyMaxTextLength() {
		return mMaxTextLength;
	}
	
	public String getPropertyPlaceHolder() {
		return mPlaceHolder;
	}
	
	public int getPropertyReturnKeyType() {
		return mReturnKeyType;
	}
	
	public boolean getPropertySecure() {
		return mSecure;
	}
	
	public String getPropertyText() {
		return mText;
	}
	
	public int getPropertyTextAlignmentHorizontal() {
		return mAlignmentHorizontal;
	}
	
	public int getPropertyTextAlignmentVertical() {
		return mAlignmentVertical;
	}
	
	/**
	 * getBytes() uses the platform default charset, UTF-8 on Android. So "é" counts 2 bytes here,
	 * while getPropertyTextLength counts 1 char.
	 */
	public int getPropertyTextBytes() {
		return (mText == null ? 0 : mText.getBytes().length);
	}
	
	public int getPropertyTextColor() {
		return mTextColor;
	}
	
	public int getPropertyTextLength() {
		return (mText == null ? 0 : mText.length());
	}
	
	public int getPropertyTextSize() {
		return mTextSize;
	}
	
	public int getPropertyTextType() {
		return mTextType;
	}
	
	public void requestReturnEvent() {
		
		// Code 3 is sent first. Unless the keyboard is kept shown, focus is then dropped, which
		// makes the focus listener send code 1.
		mTextInputCallback.onResult(mHandle, 3);
		
		if (!mKeyboardAlwaysShow)
			setPropertyFocus(false);
	}
	
	public void setPropertyAutoCapitalizationType(final int autoCapitalizationType) {
		mAutoCapitalizationType = autoCapitalizationType;

		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int inputTypeMask = InputType.TYPE_MASK_CLASS;
				int textTypeMask = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS 
						| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES 
						| InputType.TYPE_TEXT_FLAG_CAP_WORDS;
				
				int inputType = mEditText.getInputType();
				// Only text-class input types are changed; other codes and other classes are
				// cached but do nothing.
				if ((inputType & inputTypeMask) == InputType.TYPE_CLASS_TEXT) {

					switch (autoCapitalizationType) {
					case 1:
						mEditText.setInputType(inputType & ~(textTypeMask));
						break;
					case 0:
						// Replaces the whole input type with the one TextKeyListener's default
						// instance reports, instead of merging it into the current flags.
						mEditText.setInputType(TextKeyListener.getInstance().getInputType());
						break;
					}
				}
			}
		});
	}
	
	public void setPropertyBackColor(final int backColor) {
		mBackColor = backColor;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Padding is cleared before the background is replaced, so the text sits at the
				// frame edges.
				mEditText.setPadding(0, 0, 0, 0);
				mEditText.setBackgroundColor(backColor);
			}
		});
	}
	
	public void setPropertyFocus(final boolean isFocused) {
		// Set at once so getters reflect the request. The posted task acts only when the view's
		// focus differs, which avoids repeated keyboard show or hide calls.
		mFocus = isFocused;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				if (isFocused && !mEditText.hasFocus()) {
					mEditText.requestFocus();
					CSoftKeyboard.getInstance().showKeyboard(mEditText);
				} else if (!isFocused && mEditText.hasFocus()) {
					mEditText.clearFocus();
					CSoftKeyboard.getInstance().hideKeyboard(mEditText);
				}
			}
		});
	}
	
	public void setPropertyFrame(final int[] frameData) {
		mFrameData = frameData;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CFunction.setControlByPX(mMainLayout, mEditText, frameData[0], frameData[1], frameData[2], frameData[3]);
			}
		});
	}
	
	public void setPropertyKeyboardAlwaysShow(boolean isKeyboardAlwaysShow) {
		
		// Only cached; requestReturnEvent reads it.
		mKeyboardAlwaysShow = isKeyboardAlwaysShow;
	}
	
	/**
	 * Codes are 0 and 4 plain text, 1 URI, 2 email and 3 number. Text codes first force the text
	 * class; flags outside the class and variation masks are kept. For example, TEXT|MULTI_LINE
	 * with code 2 becomes TEXT|MULTI_LINE|EMAIL_ADDRESS.
	 */
	public void setPropertyKeyboardType(final int keyboardType) {
		mKeyboardType = keyboardType;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int typeMask = InputType.TYPE_MASK_CLASS;
				int variationMask = InputType.TYPE_MASK_VARIATION;
				
				int inputType = mEditText.getInputType();
				switch (keyboardType) {
				case 0:
				case 4:
					if ((inputType & typeMask) != InputType.TYPE_CLASS_TEXT) {
						inputType = (inputType & ~(typeMask)) | InputType.TYPE_CLASS_TEXT;
					} else {
						// Already plain text with no variation, so setInputType is skipped.
						if ((inputType & variationMask) == 0)
							return;
					}
					inputType = inputType & ~(variationMask);
					break;
				case 1:
					if ((inputType & typeMask) != InputType.TYPE_CLASS_TEXT) {
						inputType = (inputType & ~(typeMask)) | InputType.TYPE_CLASS_TEXT;
					} else {
						if ((inputType & variationMask) == InputType.TYPE_TEXT_VARIATION_URI)
							return;
					}
					
					inputType = (inputType & ~(variationMask)) | InputType.TYPE_TEXT_VARIATION_URI;
					break;
				case 2:
					if ((inputType & typeMask) != InputType.TYPE_CLASS_TEXT) {
						inputType = (inputType & ~(typeMask)) | InputType.TYPE_CLASS_TEXT;
					} else {
						if ((inputType & variationMask) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
							return;
					}
					
					inputType = (inputType & ~(variationMask)) | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
					break;
				case 3:
					if ((inputType & typeMask) == InputType.TYPE_CLASS_NUMBER)
						return;
					
					// Switches to the number class and clears the text variation, but keeps the
					// flag bits.
					inputType = ((inputType & ~(typeMask)) | InputType.TYPE_CLASS_NUMBER) & ~(variationMask);
					break;
				default:
					return;
				}
				mEditText.setInputType(inputType);
			}
		});
	}
	
	public void setPropertyMaxTextLength(final int maxTextLength) {
		mMaxTextLength = maxTextLength;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// LengthFilter counts chars. setFilters replaces any filters the view had with
				// this single one.
				mFilterArray[0] = new InputFilter.LengthFilter(maxTextLength);
				mEditText.setFilters(mFilterArray);
			}
		});
	}

	public void setPropertyPlaceHolder(final String placeHolder) {
		mPlaceHolder = placeHolder;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mEditText.setHint(placeHolder);
			}
		});
	}

	public void setPropertyReturnKeyType(final int returnKeyType) {
		mReturnKeyType = returnKeyType;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int maskType = EditorInfo.IME_MASK_ACTION;
				int imeOptions = 0;
				
				// Code 2 and unknown codes leave the IME action unchanged.
				switch (returnKeyType) {
				case 0:
					imeOptions = EditorInfo.IME_ACTION_GO;
					break;
				case 1: 
					imeOptions = EditorInfo.IME_ACTION_DONE;
					break;
				case 3:
					imeOptions = EditorInfo.IME_ACTION_SEND;
					break;
				case 4:
					imeOptions = EditorInfo.IME_ACTION_NEXT;
					break;
				default:
					return;
				}
				// Keeps the non-action bits; for example, DONE|NO_EXTRACT_UI with code 0 becomes
				// GO|NO_EXTRACT_UI.
				imeOptions |= (mEditText.getImeOptions() & (~maskType));
				mEditText.setImeOptions(imeOptions);
			}
		});
	}
	
	public void setPropertySecure(final boolean isPassword) {
		mSecure = isPassword;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int inputType = mEditText.getInputType();
				// True only when every PASSWORD variation bit is set in the current input type.
				boolean containsPassword = ((inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) 
						== InputType.TYPE_TEXT_VARIATION_PASSWORD) ? true : false;

				if (isPassword && !containsPassword) {
					// Also records plain text (code 4) in mKeyboardType and posts the
					// variation-clearing change. The password variation is then OR-ed into the
					// current input type.
					setPropertyKeyboardType(4);
					mEditText.setInputType(mEditText.getInputType() | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else if (!isPassword && containsPassword) {
					mEditText.setInputType(inputType & ~(InputType.TYPE_TEXT_VARIATION_PASSWORD));
				}
			}
		});
	}
	
	public void setPropertyText(final String text) {
		// Cached before the view is updated, so the text watcher sees no difference and sends no
		// code 2.
		mText = text;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				mEditText.setText(text);
				// Puts the caret at the end of the text that the length filter let in. text must not
				// be null.
				mEditText.setSelection(mEditText.getText().length());
			}
		});
	}
	
	public void setPropertyTextAlignmentHorizontal(final int alignment) {
		mAlignmentHorizontal = alignment;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int maskType = Gravity.HORIZONTAL_GRAVITY_MASK;
				int gravityType = 0;
				
				// Unknown codes are cached but leave the gravity unchanged. The vertical gravity
				// bits are kept below.
				switch (alignment) {
				case 3:
					gravityType = Gravity.LEFT;
					break;
				case 2:
					gravityType = Gravity.CENTER_HORIZONTAL;
					break;
				case 4:
					gravityType = Gravity.RIGHT;
					break;
				default:
					return;
				}
				gravityType |= (mEditText.getGravity() & ~(maskType));
				mEditText.setGravity(gravityType);
			}
		});
	}
	
	public void setPropertyTextAlignmentVertical(final int alignment) {
		mAlignmentVertical = alignment;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int maskType = Gravity.VERTICAL_GRAVITY_MASK;
				int gravityType = 0;
				
				// Unknown codes are cached but leave the gravity unchanged. The horizontal gravity
				// bits are kept below.
				switch (alignment) {
				case 0:
					gravityType = Gravity.TOP;
					break;
				case 2:
					gravityType = Gravity.CENTER_VERTICAL;
					break;
				case 1:
					gravityType = Gravity.BOTTOM;
					break;
				default:
					return;
				}
				gravityType |= (mEditText.getGravity() & ~(maskType));
				mEditText.setGravity(gravityType);
			}
		});
	}
	
	public void setPropertyTextColor(final int textColor) {
		mTextColor = textColor;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mEditText.setTextColor(textColor);
			}
		});
	}
	
	public void setPropertyTextSize(final int textSize) {
		mTextSize = textSize;
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The size is in raw pixels, so it is not scaled by the user's font setting.
				mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)textSize);
			}
		});
	}
	
	public void setVisibility(final boolean isVisible) {
		
		CFunction.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (isVisible)
					mEditText.setVisibility(View.VISIBLE);
				else
					mEditText.setVisibility(View.INVISIBLE);
			}
		});
	}
}
