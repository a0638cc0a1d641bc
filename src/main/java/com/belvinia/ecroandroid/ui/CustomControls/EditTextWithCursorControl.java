package com.belvinia.ecroandroid.ui.CustomControls;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input line whose cursor always stays at the end of the text, because the dialogs turn each edit
 * into key events as if it was typed at the end. A text set by the program can be marked, so that
 * the text watchers do not report it as typed.
 */
public class EditTextWithCursorControl extends AppCompatEditText
{
    /**
     * True while setTextIgnoringChanges sets the text; text watchers check it.
     */
    public boolean mIgnoreTextChanges = false;

    public EditTextWithCursorControl(Context context)
    {
        super(context);
    }

    public EditTextWithCursorControl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EditTextWithCursorControl(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setTextIgnoringChanges(String text)
    {
        mIgnoreTextChanges = true;
        try
        {
            setText(text);
        }
        finally
        {
            mIgnoreTextChanges = false;
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length()))
        {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
