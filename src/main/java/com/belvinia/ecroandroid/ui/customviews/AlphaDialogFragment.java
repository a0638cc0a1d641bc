/*
 * Shows a non-cancelable alert dialog with one text field and passes the entered text to the
 * Listener given through setListener. onCreateDialog builds the dialog, binds the field and sets
 * its two input filters. onStart runs after it: it sizes the window, then focuses the field, and
 * the field's focus listener asks for the soft keyboard. Confirm reports the typed text with
 * accept true, and cancel reports an empty string with false. setListener must be called before
 * either button is pressed, because both handlers call the listener directly.
 */
package com.belvinia.ecroandroid.ui.customviews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.belvinia.ecroandroid.R;

public class AlphaDialogFragment extends DialogFragment {

    public interface Listener {
        void onAlphaDialogResult(String result, boolean accept);
    }

    /**
     * Holds the last reported result; it is set just before each listener call.
     */
    private String text;
    private Listener listener;
    /**
     * Assigned in onCreateDialog; onStart and the filters depend on it being bound first.
     */
    private EditText input;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Real metrics give the full physical display size, including areas taken by system bars.
        display.getRealMetrics(dm);

        // limit the dialog width to 800 pixels
        int requestWidth;
        // Example: a 720-pixel-wide display gives a 720-pixel dialog, and a 1080-pixel one is
        // capped at 800.
        if (dm.widthPixels < 800) {
            requestWidth = dm.widthPixels;
        } else {
            requestWidth = 800;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Only the width changes; the height is kept from the window's current layout parameters.
        window.setLayout(requestWidth, wlp.height);
        window.setGravity(Gravity.TOP);
        // Gaining focus fires the focus listener set in onCreateDialog, which brings up the
        // keyboard.
        input.requestFocus();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_alpha, null);
        builder.setView(contentView);
        input = (EditText) contentView.findViewById(R.id.dialog_alpha_edittext);
        // Both filters check every edit, so an edit is kept only if neither rejects it. The length
        // filter caps the whole content at 30 characters.
        input.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30),
                new AlphaFilter()
        });

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard request is posted to run later on the UI thread, not inside the
                // focus callback. It is posted on every focus change, since hasFocus is not
                // checked.
                input.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager mgr = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });

        builder.setTitle(R.string.alpha_dialog_title);
        builder.setPositiveButton(R.string.button_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        text = input.getText().toString();
                        listener.onAlphaDialogResult(text, true);
                        dismiss();
                    }
                });
        builder.setNegativeButton(R.string.button_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        text = "";
                        listener.onAlphaDialogResult(text, false);
                        dismiss();
                    }
                });
        // The back key and touches outside the dialog do not close it, so the listener is reached
        // only through the two buttons.
        setCancelable(false);
        Dialog dialog = builder.create();

        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Rejects input containing surrogate characters or other symbols.
     */
    private class AlphaFilter implements InputFilter {

        /**
         * Checks only the inserted slice from i to j. A single surrogate char (one half of an
         * emoji pair) or an OTHER_SYMBOL char rejects the whole insertion by returning "". For
         * example, pasting "ab☺" inserts nothing, because ☺ is an OTHER_SYMBOL. Returning null
         * keeps the edit unchanged.
         */
        @Override
        public CharSequence filter(CharSequence charSequence, int i, int j, Spanned spanned, int k, int l) {
            for (int index = i; index < j; index++) {
                int type = Character.getType(charSequence.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }

            return null;
        }

    }
}
