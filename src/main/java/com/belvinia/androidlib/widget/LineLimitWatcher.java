package com.belvinia.androidlib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class LineLimitWatcher implements TextWatcher {
	
	EditText editText;
	String lastValid;
	String current;
    int lastDelta;
	
	int maxLines;
	int maxLength;
	protected TextChangeListener listener;
	
	public LineLimitWatcher(EditText editText, int lines, int length) {
		// set edit text
		editText.addTextChangedListener(this);
		this.editText = editText;
		// set max lines
		maxLines = lines;
		// set max line length
		maxLength = length;
	}
	
	private boolean isValid(String s) {
	    boolean valid = true;
	    String[] lines = s.split("\\n", -1);

	    for(String l : lines){
	        if(l.length() > maxLength)
	        	valid = false;
	    }
	    return lines.length > maxLines ? false : valid;
	}
	
	public void setListener(TextChangeListener tl){
		listener = tl;
	}

	@Override
	public void afterTextChanged(Editable s) {								// called after text change
		if(!isValid(current)){												// text invalid
		    int cursor = editText.getSelectionEnd();						// get selection end
	    	if(lastDelta > 0)												// text inserted ?
    			cursor -= lastDelta;										// correct cursor
		    editText.setText(lastValid);                                    // restore last valid state
	    	if(cursor < 0 || cursor >= editText.length())					// validate cursor position
	    		cursor = editText.length();
			editText.setSelection(cursor);									// set cursor
		}
		else if(!current.equals(lastValid)){								// text differs from last valid state
			if(listener != null)											// listener exists
				listener.onTextChanged(current);							// notify about text change
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		String text = s.toString();											// store current 
		if(isValid(text)){													// if valid		
			lastValid = text;												// store text as valid
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		current = s.toString();									// get current text
		lastDelta = count - before;									    // calculate delta of count of changed text
	}
}
