/*
 * A FrameLayout that inflates a numeric keypad, builds a whole-number amount from key presses and
 * shows it through CurrencyConverter with the current currency symbol. The digit, delete, cancel
 * and finish keys change inputAmount, refresh the display and report to one static listener that
 * every instance shares. In extra-amount mode a base amount is kept aside, and an outside total
 * field shows base plus input. cancelExtraAmountEntry moves the base back into the input.
 */
package com.belvinia.ipos.cardpayment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinia.ipos.R;
import com.belvinia.ipos.util.CurrencyConverter;

public class AmountEntryKeyboard extends FrameLayout {
    public interface IAmountEntryListener {
        void onFinish(long amount);

        void onCancel();
    }


    /**
     * Upper limit for inputAmount. When a key press would go past it, append removes the last
     * digit it added.
     */
    private static final int MAX_AMOUNT = 999999999;
    /**
     * Static, so setListener replaces the listener for every keyboard at once. While it is null,
     * finish and cancel events are dropped.
     */
    private static IAmountEntryListener listener;
    private EditText amountField;
    private TextView keyboardText;
    private TextView totalAmountField;
    private CurrencyConverter converter;
    private long inputAmount;
    /**
     * Non-zero only between startExtraAmountEntry and cancelExtraAmountEntry. updateUiValues adds
     * it to inputAmount for the total field.
     */
    private long baseAmount;
    private String currencySymbol = "";
    private boolean extraEntryActive;

    public AmountEntryKeyboard(@NonNull Context context) {
        super(context);
        init();
    }

    public AmountEntryKeyboard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmountEntryKeyboard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static void setListener(IAmountEntryListener newListener) {
        listener = newListener;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;

        updateUiValues();
    }

    /**
     * Resets the typed amount to zero so the tip starts empty. After this, each key press writes
     * base + input into the given total field.
     */
    public void startExtraAmountEntry(TextView totalAmountField, long baseAmount) {
        this.baseAmount = baseAmount;
        clear();
        amountField.setText(getFormattedAmount());
        keyboardText.setText(R.string.tip_amount);

        this.totalAmountField = totalAmountField;
        this.totalAmountField.setText(getFormattedAmount(this.baseAmount));

        extraEntryActive = true;
    }

    public void cancelExtraAmountEntry() {
        // The base becomes the input again, so the keyboard shows the original amount: base 1500
        // with a typed 200 leaves inputAmount 1500 and drops the 200.
        this.inputAmount = this.baseAmount;
        this.baseAmount = 0;
        amountField.setText(getFormattedAmount());
        keyboardText.setText(R.string.amount);

        totalAmountField = null;

        this.extraEntryActive = false;
    }

    private void init() {
        inflate(getContext(), R.layout.amount_keyboard, this);
        keyboardText = findViewById(R.id.amount_keyboard_text);
        amountField = findViewById(R.id.et_amount);

        extraEntryActive = false;

        // The pressed key's label text is parsed as the digits to add, so the "00" and "000" keys
        // add several zeros in one press.
        OnClickListener numberClick = view -> {
            append(((TextView)view).getText().toString());
            updateUiValues();
        };

        OnClickListener deleteClick = view -> {
            delete();
            updateUiValues();
        };

        // A first press with a non-zero amount only clears it. Pressing at zero tells the listener
        // to cancel.
        OnClickListener cancelClick = view -> {
            if (inputAmount > 0) {
                clear();
                updateUiValues();
            } else {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };

        OnClickListener finishClick = view -> {
            // A zero amount finishes only in extra-amount mode, which lets a zero tip be
            // confirmed.
            if (listener != null && ((inputAmount > 0) || (extraEntryActive && inputAmount >= 0))) {
                listener.onFinish(inputAmount);
            }
        };

        findViewById(R.id.amt_key_0).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_00).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_000).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_1).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_2).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_3).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_4).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_5).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_6).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_7).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_8).setOnClickListener(numberClick);
        findViewById(R.id.amt_key_9).setOnClickListener(numberClick);

        findViewById(R.id.amt_key_cancel).setOnClickListener(cancelClick);
        findViewById(R.id.amt_key_delete).setOnClickListener(deleteClick);
        findViewById(R.id.amt_key_finish).setOnClickListener(finishClick);

        // Must be created before the getFormattedAmount call below, which uses converter.
        converter = new CurrencyConverter();
        amountField.setText(getFormattedAmount());
    }

    private void updateUiValues() {
        amountField.setText(getFormattedAmount());
        if (totalAmountField != null) {
            totalAmountField.setText(getFormattedAmount(inputAmount + baseAmount));
        }
    }

    private void append(String value) {
        // "00" and "000" parse to 0 and take the loop branch, which multiplies by 10 once per
        // character.
        int numberValue = Integer.parseInt(value);
        long newAmount = inputAmount;

        if (numberValue == 0) {
            for (int i = 0; i < value.length(); ++i) {
                newAmount *= 10;
                // With input 12345678 and key "000": 123456780 stays within the limit and
                // 1234567800 breaks the loop. The division below then gives 123456780, so only one
                // zero is kept.
                if (newAmount > MAX_AMOUNT) {
                    break;
                }
            }
        } else {
            newAmount *= 10;
            newAmount += numberValue;
        }

        // A single digit over the limit is also undone: input 123456789 plus "5" gives 1234567895,
        // which divides back to 123456789.
        if (newAmount > MAX_AMOUNT) {
            newAmount = newAmount / 10;
        }

        inputAmount = newAmount;
    }

    private void delete() {
        // Integer division drops the last digit. Pressing delete at zero acts like cancel and
        // calls onCancel.
        if (inputAmount > 0) {
            inputAmount = inputAmount / 10;
        } else {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    private void clear() {
        inputAmount = 0;
    }

    private String getFormattedAmount() {
        return getFormattedAmount(inputAmount);
    }

    private String getFormattedAmount(long amount) {
        return converter.convert(amount, currencySymbol);
    }
}
