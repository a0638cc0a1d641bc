/*
 * Keeps an EditText within a row limit and a per-line character limit, registering itself as the
 * field's TextWatcher in the constructor. beforeTextChanged saves the current text as the fallback
 * only when it passes isValid, and onTextChanged records the new text and the net number of
 * characters added. afterTextChanged then either restores the fallback and repositions the cursor,
 * or tells the listener about a valid, changed value.
 */
package com.belvinia.androidlib.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextValidator implements TextWatcher {
    EditText mEditText;
    String mNewValue, mPreviousValue;
    int mMaxRows, mMaxChars, mAddedChars;

    public EditTextValidator(final EditText editText, int maxRows, int maxChars) {
        editText.addTextChangedListener(this);
        mEditText = editText;
        mMaxRows = maxRows;
        mMaxChars = maxChars;
    }

    public void setTextIsValidListener(TextIsValidListener listener) {
        mTextIsValidListener = listener;
    }

    protected TextIsValidListener mTextIsValidListener;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        String newValue = s.toString();
        if (isValid(newValue)) mPreviousValue = newValue;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mNewValue = s.toString();
        mAddedChars = count - before;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!isValid(mNewValue)) {
            int selection = mEditText.getSelectionEnd();
            // Moves the cursor back over the net inserted characters, so a cursor at 10 after
            // pasting 3 characters lands at 7, where the rejected insertion began.
            if (mAddedChars > 0) selection -= mAddedChars;
            // setText fires this watcher again with the fallback text, which is valid and equal to
            // mPreviousValue, so that second pass neither reverts nor notifies.
            mEditText.setText(mPreviousValue);
            if (selection < 0 || selection >= mEditText.length()) selection = mEditText.length();
            mEditText.setSelection(selection);
            return;
        }

        if (!mNewValue.equals(mPreviousValue)) {
            if (mTextIsValidListener != null) mTextIsValidListener.onTextIsValid(mNewValue);
        }
    }

    private boolean isValid(String newValue) {
        // The -1 limit keeps trailing empty strings, so "ab\n" counts as two rows.
        String[] lines = newValue.split("\\n", -1);
        boolean isValid = true;
        for (String line : lines) {
            if (line.length() > mMaxChars) isValid = false;
        }
        if (lines.length > mMaxRows) isValid = false;
        return isValid;
    }
}
