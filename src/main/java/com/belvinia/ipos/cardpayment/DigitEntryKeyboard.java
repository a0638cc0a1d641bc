/*
 * A keypad view that inflates the amount keyboard layout into itself and turns each key tap into
 * one of four calls on a single listener: the tapped key's label text for digit keys, and separate
 * calls for delete, cancel and finish. Every constructor ends in init, so the click wiring is the
 * same whether the view is built in code or from XML. Each click handler reads the listener field
 * when the tap happens, so the listener can be set or replaced at any time, and taps before one is
 * set are dropped.
 */
package com.belvinia.ipos.cardpayment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinia.ipos.R;

public class DigitEntryKeyboard extends FrameLayout {
    private IDigitEntryListener listener;

    public DigitEntryKeyboard(@NonNull Context context) {
        super(context);

        init();
    }

    public DigitEntryKeyboard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DigitEntryKeyboard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Inflating with this view as the root attaches the keys as its children, which is what lets
     * the findViewById calls below reach them.
     */
    private void init() {
        inflate(getContext(), R.layout.amount_keyboard, this);

        final DigitEntryKeyboard keyboard = this;

        // Sends the key's visible label, not a single digit, so the 00 and 000 keys deliver "00"
        // and "000" in one callback; the cast assumes every digit key is a TextView or a subclass
        // of it.
        View.OnClickListener digitListener = view -> {
            if (keyboard.listener != null) {
                keyboard.listener.onDigitEntered(((TextView) view).getText().toString());
            }
        };

        View.OnClickListener deleteListener = view -> {
            if (keyboard.listener != null) {
                keyboard.listener.onDelete();
            }
        };

        View.OnClickListener cancelListener = view -> {
            if (keyboard.listener != null) {
                keyboard.listener.onCancel();
            }
        };

        View.OnClickListener enterListener = view -> {
            if (keyboard.listener != null) {
                keyboard.listener.onEnter();
            }
        };

        findViewById(R.id.amt_key_0).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_00).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_000).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_1).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_2).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_3).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_4).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_5).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_6).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_7).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_8).setOnClickListener(digitListener);
        findViewById(R.id.amt_key_9).setOnClickListener(digitListener);

        findViewById(R.id.amt_key_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.amt_key_delete).setOnClickListener(deleteListener);
        findViewById(R.id.amt_key_finish).setOnClickListener(enterListener);
    }

    public void setListener(IDigitEntryListener listener) {
        this.listener = listener;
    }

    public interface IDigitEntryListener {
        void onDigitEntered(String digit);

        void onDelete();

        void onCancel();

        void onEnter();
    }
}
