/*
 * An EditText subclass that adds only a constructor taking a context.
 */
package com.daldavel.wrapper.ui;

import android.content.Context;
import android.widget.EditText;

/**
 * The edit text of a text input box (<code>CTextInputLayout</code>).
 */
public class CCustomEditText extends EditText {

	public CCustomEditText(Context context) {
		super(context);
	}
}
