/*
 * Shows an AlertDialog with a prompt and a single input line. Each user edit is turned into a
 * keystroke callback (a character, delete or clear), and the buttons report confirm or cancel to
 * an InputDialogListener. prompt and inputText are cached so the setters work before the views
 * exist, and onCreateDialog applies them when it builds the views. setActivity and setListener
 * must be called before showDialog, because showDialog uses that activity's fragment manager and
 * the button and text handlers call the listener without checks.
 */
package com.belvinia.ecroandroid.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.CustomControls.EditTextWithCursorControl;

public class InputDialogFragment extends DialogFragment {
    EditTextWithCursorControl inputLine;
    private String prompt = "";
    private String inputText = "";
    private TextView promptView;
    InputDialogListener listener;
    private Activity activity;

    /**
     * Holds the text as it was before the latest change. The anonymous subclass in onCreateDialog
     * overrides onTextChanged to compare against it; the other methods are left empty.
     */
    class LastTextWatcher implements TextWatcher {
        protected String lastText;

        public LastTextWatcher(String lastText) {
            this.lastText = lastText;
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    public String getInput() {
        // Before the dialog's views are created, this returns the last value passed to
        // setInputLine.
        return inputLine == null ? inputText : inputLine.getText().toString();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
        if (promptView != null) {
            promptView.setText(prompt);
        }
    }

    public void showDialog() {
        // Running pending transactions first makes isAdded reflect a show that is still queued, so
        // two quick calls do not add the fragment twice.
        activity.getFragmentManager().executePendingTransactions();
        if (!this.isAdded()) {
            show(activity.getFragmentManager(), "Dialog");
        }
    }

    public void setInputLine(String input) {
        inputText = input;
        if (inputLine != null) {
            inputLine.setTextIgnoringChanges(inputText);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_dialog, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        promptView = (TextView) view.findViewById(R.id.dialog_prompt);
        inputLine = (EditTextWithCursorControl) view.findViewById(R.id.dialog_input_line);
        promptView.setText(prompt);
        // The initial text is set before the watcher is attached, so it is not reported, and it
        // also seeds lastText.
        inputLine.setText(inputText);
        inputLine.addTextChangedListener(new LastTextWatcher(inputLine.getText().toString()) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!inputLine.mIgnoreTextChanges) {
                    // Only the length change is checked. +1 reports the character that was
                    // inserted, wherever it was typed; -1 reports delete; a larger drop reports clear. No
                    // change or a gain of 2 or more reports nothing. For example, "12"→"123" sends
                    // "3", and "123"→"1" sends clear.
                    int textSizeDiff = s.length() - lastText.length();

                    if (textSizeDiff == -1) {
                        listener.onKeyCode(KeyEvent.KEYCODE_DEL);
                    } else if (textSizeDiff == 1) {
                        // start + count - 1 is the last character of the inserted range. Typing x
                        // in the middle of "ab" gives start 1 and count 1, so index 1, 'x', is
                        // sent.
                        char[] changedChar = {s.charAt(start + count - 1)};
                        listener.onCharInput(String.valueOf(changedChar[0]));
                    } else if (textSizeDiff < -1) {
                        listener.onKeyCode(KeyEvent.KEYCODE_CLEAR);
                    }
                }

                // lastText is updated even when changes are ignored, so the next user edit is
                // compared against the programmatically set text.
                lastText = s.toString();
            }
        });
        builder.setTitle(prompt);
        // The button handlers are left null here and replaced in onShow.
        builder.setPositiveButton(R.string.button_confirm, null);
        builder.setNegativeButton(R.string.button_cancel, null);
        // Create the AlertDialog object and return it
        final AlertDialog dialog = builder.create();
        final InputDialogFragment fragment = this;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton only returns the buttons once the dialog exists, and installing
                // OnClickListeners directly on them bypasses AlertDialog's automatic dismiss. The
                // dialog therefore stays open after either button until dismissed elsewhere.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDialogResult(fragment, true);
                    }
                });
                button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel wipes the prompt and the input without sending keystrokes for
                        // that, then reports false.
                        promptView.setText("");
                        inputLine.setTextIgnoringChanges("");
                        listener.onDialogResult(fragment, false);
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Touches outside the dialog do not close it, so a result comes only from the buttons.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * onCharInput receives a single character; onKeyCode receives KEYCODE_DEL or KEYCODE_CLEAR;
     * onDialogResult receives true for confirm and false for cancel.
     */
    public interface InputDialogListener {
        public void onCharInput(String c);

        public void onKeyCode(int keyCode);

        public void onDialogResult(InputDialogFragment fragment, boolean result);
    }
}
