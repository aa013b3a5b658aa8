/*
 * EditText that catches the back key before the input method consumes it, and uses the shared
 * wrapper from MainActivity to hide the friend-add text field and leave it.
 */
package com.daldavel.witchwars.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.daldavel.wrapper.WrapperUserDefined;

public class ExEditText extends EditText {
	
	private static MainActivity activity = null;
	
	public ExEditText(Context context) {        
	    super(context);
	}     
	
	public ExEditText(Context context, AttributeSet attrs) {    
	    super(context, attrs);
	}

	/**
	 * The field is static, so the activity set last is shared by every instance.
	 */
	public void setActivity(MainActivity _activity){
		activity = _activity;
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		
		// Only the key-down half of a back press acts, so one press runs the hide and exit calls
		// once rather than again on key-up.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			MainActivity.getUserDefined().Friend_ADD_EditText_Visible(false);
			MainActivity.getUserDefined().ExitFirendEditText();		
		}

	    // The event is not consumed here; the superclass result decides what happens to it next.
	    return super.onKeyPreIme(keyCode, event);
	}

}
