/*
 * Drives an amount entry screen. Keyboard digits build a whole-number amount capped at MAX_AMOUNT,
 * and CurrencyConverter displays it divided by 100, so a total of 123 shows as 1,23. Delete drops
 * the last digit and cancel clears a nonzero amount. Either of them on a zero amount is passed to
 * the listener as a cancel. The start button, like enter, hands a positive total to the listener's
 * onFinish.
 */
package com.belvinia.ipos.util;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvinia.ipos.R;
import com.belvinia.ipos.cardpayment.DigitEntryKeyboard;

public class AmountEntryCtrl implements DigitEntryKeyboard.IDigitEntryListener
{
    public static final int MAX_TIP = 99999;
    public static final int MAX_AMOUNT = 999999999;

    private final TextView totalAmountView;
    private final CurrencyConverter converter = new CurrencyConverter();
    private final IAmountEntryListener listener;
    private long totalAmount;

    public AmountEntryCtrl(View amountEntryView, String currency, IAmountEntryListener listener)
    {
        ConstraintLayout amountEntryLayout = amountEntryView.getId() == R.id.amount_entry_layout
                ? (ConstraintLayout) amountEntryView
                : (ConstraintLayout) amountEntryView.findViewById(R.id.amount_entry_layout);
        // Construction fails when the amount_entry layout is neither the given view nor inside it,
        // because the keyboard is looked up from that layout.
        if (amountEntryLayout == null) throw new NullPointerException("amount_entry.xml layout must be present");

        ((TextView) amountEntryView.findViewById(R.id.amount_entry_currency)).setText(currency);
        totalAmountView = (TextView) amountEntryView.findViewById(R.id.amount_entry_value);
        totalAmountView.setText(converter.convert(0));

        amountEntryView.findViewById(R.id.amount_entry_start).setOnClickListener(v -> onEnter());
        DigitEntryKeyboard keyboard = (DigitEntryKeyboard) amountEntryLayout.findViewById(R.id.amount_keyboard);
        keyboard.setListener(this);
        this.listener = listener;
    }

    /**
     * Appends a digit string to the total as decimal digits. For example, total 12 with entry 5
     * and max 999 gives 125, while total 125 stays 125 because 1255 exceeds max.
     */
    public static long append(long total, final long max, String newEntry)
    {
        int val = Integer.parseInt(newEntry);
        if (val != 0) return (((total * 10) + val) <= max) ? (total * 10) + val : total;

        // A zero entry may hold several zeros ("00"); shift once per zero while within the limit
        int i = 0;
        long res = total;
        // With total 12, max 999 and entry "00", the first zero gives 120, and the loop then stops
        // because 1200 exceeds max.
        while (i < newEntry.length() && (res * 10) <= max)
        {
            res *= 10;
            i++;
        }
        return res;
    }

    public static long delete(long total)
    {
        return (total > 0) ? total / 10 : total;
    }

    @Override
    public void onDigitEntered(String newDigit)
    {
        long changed = append(totalAmount, MAX_AMOUNT, newDigit);
        if (totalAmount != changed)
        {
            totalAmount = changed;
            totalAmountView.setText(converter.convert(changed));
        }
    }

    @Override
    public void onDelete()
    {
        if (totalAmount == 0)
        {
            listener.onCancel();
            return;
        }

        long changed = delete(totalAmount);
        if (totalAmount != changed)
        {
            totalAmount = changed;
            totalAmountView.setText(converter.convert(changed));
        }
    }

    @Override
    public void onCancel()
    {
        if (totalAmount > 0)
        {
            totalAmount = 0;
            totalAmountView.setText(converter.convert(0));
            return;
        }

        listener.onCancel();
    }

    @Override
    public void onEnter()
    {
        // Zero totals are ignored, so onFinish only ever receives a positive amount.
        if (totalAmount > 0) listener.onFinish(totalAmount);
    }

    public interface IAmountEntryListener
    {
        void onCancel();

        void onFinish(long enteredValue);
    }
}
