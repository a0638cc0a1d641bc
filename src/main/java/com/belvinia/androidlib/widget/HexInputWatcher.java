/*
 * TextWatcher that keeps an EditText to hex digits, at most maxLength characters. Any edit
 * breaking that is reverted to the text and caret saved before it, and valid text goes to an
 * optional listener. The constructor does not attach the watcher, so the caller must add it to the
 * EditText.
 */
package com.belvinia.androidlib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class HexInputWatcher implements TextWatcher {

	private int cursor;
	private EditText editText;
	private String lastValid;
	private int maxLength;
	private boolean restoring;

	protected TextChangeListener listener;
	
	public HexInputWatcher(EditText edit, int max){
		editText = edit;
		lastValid = "";
		restoring = false;
		maxLength = max;
	}
	
	private void restoreText(){
		editText.setText(lastValid);										// restore last valid state
		editText.setSelection(cursor);										// restore cursor position
	}

	private boolean isValid(String s) {
		// Empty text is allowed; with max 4, "1aF" passes while "1G" or "12345" fail.
		return (Pattern.compile(("[0-9A-Fa-f]+$")).matcher(s).matches() || s.isEmpty()) && s.length() <= maxLength; 
	}
	
	public void setListener(TextChangeListener tl){
		listener = tl;
	}

	@Override
	public void afterTextChanged(Editable s) {								// called after text change
		if(!restoring){
			if(!isValid(s.toString())){										// text invalid
			    // setText inside restoreText calls the watcher again at once; restoring skips the
			    // capture there, and the nested afterTextChanged clears it, so restored text is
			    // not reported.
			    restoring = true;
			    restoreText();
			}
			else if(listener != null)
				listener.onTextChanged(s.toString());
		}
		else
			restoring = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if(!restoring){														// skip while restoring
			// Saved before every normal edit; this text was already accepted, so it is valid.
			lastValid = s.toString();										// store text as valid
			cursor = editText.getSelectionStart();							// get caret position
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
