/*
 * Collects the data a refund needs step by step, then hands off to TransactionProcessActivity.
 * Each step shows one input container and rebinds the single proceed button, and a non-empty entry
 * hides the step and starts the next. The steps run from receipt number either to the card number
 * and expiry date steps or straight to the transaction. A broadcast receiver registered in
 * onCreate waits for the end-of-refund action, marks the transaction ended and finishes; onDestroy
 * unregisters it and reports a cancellation if no such broadcast came. The amount comes from the
 * launching intent or, through AmountEntryHandler, from an amount entry view.
 */
package com.belvinia.ipos.cardpayment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import com.belvinia.ipos.BaseActivity;
import com.belvinia.ipos.Logger;
import com.belvinia.ipos.PoseidronAPI;
import com.belvinia.ipos.R;
import com.belvinia.ipos.exception.MessageException;
import com.belvinia.ipos.exception.ServiceNotUsableException;
import com.belvinia.ipos.util.AmountEntryCtrl;
import com.belvinia.ipos.util.InputMinMaxFilter;
import com.belvinia.ipos.util.ScreenUtil;
import com.belvinia.ipos.util.StrUtil;

public class RefundActivity extends BaseActivity {
    private final static String TAG = "RefundActivity";

    public final static String REFUND_AMOUNT = "REFUND_AMOUNT";
    private long refundAmount;

    private int stan;
    private boolean isManualRefund;
    private String cardPan;
    private String cardExpiryDate;

    private BroadcastReceiver receiver;
    private Button proceedButton;
    private boolean isTransactionEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);

        proceedButton = findViewById(R.id.proceed_refund_button);

        Intent intent = getIntent();
        // A missing extra leaves the amount at 0.
        this.refundAmount = intent.getLongExtra(REFUND_AMOUNT, 0);

        ((EditText) findViewById(R.id.refund_form_stan)).setFilters(new InputFilter[]{new InputMinMaxFilter(1, 999999)});

        // Registered here, before the first step is shown, and unregistered in onDestroy, so the
        // receiver lives exactly as long as the activity.
        this.createReceiver();
        this.askReceiptNumber();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Runs on destroy when no end broadcast arrived and reports "Transaction cancelled"
        // through the shared protocol callback.
        if (!this.isTransactionEnded) {
            ConnectionProtocol.getInstance().connectionProtocolCallback.onErrorCallback("Transaction cancelled");
        }
    }

    private void askReceiptNumber() {
        this.askInput(R.id.step_stan, R.id.refund_form_stan, value -> {
            // The STAN field was given an InputMinMaxFilter built with the bounds 1 and 999999 in
            // onCreate.
            this.stan = Integer.parseInt(value);

            if (this.isManualRefund) {
                this.askCardPan();
            } else {
                this.startRefundTransaction();
            }
        });
    }

    private void askCardPan() {
        this.askInput(R.id.step_manual_pan, R.id.refund_form_pan, value -> {
            this.cardPan = value;

            this.askExpiryDate();
        });
    }

    private void askExpiryDate() {
        this.askInput(R.id.step_manual_exp_date, R.id.refund_form_exp_date, value -> {
            this.cardExpiryDate = value;

            this.startRefundTransaction();
        });
    }

    private void askInput(@IdRes int stepContainerId, @IdRes int inputId, SuccessInputCallback callback) {
        final LinearLayout container = findViewById(stepContainerId);
        final EditText inputField = findViewById(inputId);

        // Replacing the click listener on each call makes the one proceed button serve whichever
        // step is current; the earlier step's handler is dropped.
        this.proceedButton.setOnClickListener(view -> {
            String value = inputField.getText().toString();

            // Blank input shows a toast and leaves the step open; valid input hides the keyboard,
            // the container and the button before calling back, and the next askInput shows the
            // button again.
            if (!StrUtil.isEmpty(value)) {
                ScreenUtil.hideSoftKeyboard(this);
                container.setVisibility(View.GONE);
                this.proceedButton.setVisibility(View.GONE);

                callback.onSuccess(value);
            } else {
                this.showToast(this.getString(R.string.invalid_input_data));
            }
        });

        container.setVisibility(View.VISIBLE);
        this.proceedButton.setVisibility(View.VISIBLE);
    }

    private void startRefundTransaction() {
        Intent transactionProcessIntent = new Intent(this, TransactionProcessActivity.class);
        transactionProcessIntent.putExtra("txn_is_refund", true);
        transactionProcessIntent.putExtra("txn_amount", this.refundAmount);
        // This action name matches the one the receiver in createReceiver filters on.
        transactionProcessIntent.putExtra("txn_end_activity", "txn_end_refund");
        startActivity(transactionProcessIntent);
    }

    private void createReceiver() {
        this.receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d(TAG, "onReceive");

                // Setting the flag before finish keeps onDestroy from reporting a cancellation for
                // a refund that has ended.
                RefundActivity.this.isTransactionEnded = true;
                RefundActivity.this.finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("txn_end_refund");
        RefundActivity.this.registerReceiver(receiver, filter);
    }

    private interface SuccessInputCallback {
        void onSuccess(String value);
    }

    private class AmountEntryHandler implements AmountEntryCtrl.IAmountEntryListener {

        private View amountEntryBody;

        private void run() {

            // Falls back to EUR both when app info has no currency entry and when reading it
            // throws.
            String strCurAbbrName = "EUR";
            try {
                strCurAbbrName = PoseidronAPI.getAppInfo().getString("S_CURRENCY_NAME", "EUR");
            } catch (MessageException | ServiceNotUsableException | RemoteException e) {
                Log.e(TAG, "PoseidronAPI.getAppInfo: " + e);
            }

            new AmountEntryCtrl(RefundActivity.this.findViewById(R.id.refund_amount_entry), strCurAbbrName, this);
            amountEntryBody = RefundActivity.this.findViewById(R.id.refund_amount_entry);
            amountEntryBody.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish(long amount) {
            // Replaces any amount taken from the intent, then continues with the same branch as
            // after the receipt number.
            RefundActivity.this.refundAmount = amount;
            amountEntryBody.setVisibility(View.GONE);

            if (RefundActivity.this.isManualRefund) {
                RefundActivity.this.askCardPan();
            } else {
                RefundActivity.this.startRefundTransaction();
            }
        }

        @Override
        public void onCancel() {
            // Finishing here without the end broadcast means onDestroy reports the transaction as
            // cancelled.
            RefundActivity.this.finish();
        }
    }
}
