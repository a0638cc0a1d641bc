/*
 * Runs one card payment screen: it reads the amount and type flags from the launching intent,
 * fetches the currency from the payment service, then starts a sale, refund or reversal on a
 * background thread. Service events arrive through a listener set on the ConnectionProtocol
 * singleton in onCreate. That listener updates the status text, progress bar, screen light and
 * cancel button, and on a result shows the result panel and closes the screen two seconds later.
 * The listener and the service are set up before the transaction starts, because the start actions
 * and callbacks use both. The cancel button, back press and a destroy without a result all cancel
 * through the service, and each can send the end broadcast named in the intent.
 */
package com.belvinia.ipos.cardpayment;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvinia.ipos.BaseActivity;
import com.belvinia.ipos.IPosServiceStarter;
import com.belvinia.ipos.Logger;
import com.belvinia.ipos.PoseidronAPI;
import com.belvinia.ipos.R;
import com.belvinia.ipos.exception.MessageException;
import com.belvinia.ipos.exception.ServiceNotUsableException;
import com.belvinia.ipos.util.CurrencyConverter;
import com.belvinia.ipos.util.ScreenUtil;

import ee.zalredex.poseidron.aidl.IPosService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class TransactionProcessActivity extends BaseActivity {

    /**
     * Intent extra keys set by the launcher; missing amounts read as 0 and missing flags as false.
     */
    public static final String CONST_TXN_AMOUNT = "txn_amount";
    public static final String CONST_TXN_AMOUNT_EXTRA = "txn_amount_extra";
    public static final String CONST_TXN_IS_REFUND = "txn_is_refund";
    public static final String CONST_TXN_IS_REVERSAL = "txn_is_reversal";
    public static final String CONST_TXN_ID = "txn_id";
    public static final String CONST_TXN_END_ACT = "txn_end_activity";
    public static final String CONST_TXN_END_REFUND = "txn_end_refund";

    static final String TAG = TransactionProcessActivity.class.getSimpleName();

    ProgressBar authProgressBar;
    /**
     * Starts true, so back and cancel work until the service reports otherwise through
     * SetCanNavigateBack.
     */
    private boolean canNavigateBack = true;

    //region "binded elements"
    private Button btnTxnCancel;
    LinearLayout resultView;
    TextView resultText;
    TextView resultDetailText;
    TextView statusText;
    private TextView transTypeText;
    //endregion

    private CurrencyConverter converter;
    /**
     * Both amounts are summed only for the displayed total; a sale sends them separately, while
     * refund and reversal send only txnAmount.
     */
    private long txnAmount;
    private long txnAmountExtra;
    private Bundle posInfo;

    private IPosService service;

    /**
     * One-shot timer that finishes the screen after a result; it is cancelled in onDestroy and
     * before a new one is scheduled.
     */
    private Timer showResultTimer;

    /**
     * Once true, onDestroy skips the cancel call, so closing the screen after a result does not
     * cancel a finished transaction.
     */
    boolean mTransactionHasResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_process);

        mTransactionHasResult = false;

        btnTxnCancel = findViewById(R.id.base_cancel_button);
        // Cancel asks the service to cancel in the background, sends the end broadcast, then
        // closes the screen.
        btnTxnCancel.setOnClickListener(v -> {
            cancelTransaction();
            finishPreviousActivity();
            finish();
        });

        resultView = findViewById(R.id.txn_result_view);
        resultText = findViewById(R.id.txn_result_message);
        resultDetailText = findViewById(R.id.txn_result_detail_message);
        statusText = findViewById(R.id.tv_status_text);
        transTypeText = findViewById(R.id.tv_trans_type_header);
        authProgressBar = findViewById(R.id.auth_progress_bar);

        converter = new CurrencyConverter();

        txnAmount = getIntent().getLongExtra(CONST_TXN_AMOUNT, 0);
        txnAmountExtra = getIntent().getLongExtra(CONST_TXN_AMOUNT_EXTRA, 0);
        Logger.i(TAG, "onCreate: Amount={}", String.valueOf(txnAmount));

        //region "setup connection with service"

        final TransactionProcessActivity txnActivity = this;

        // Callbacks may come off the UI thread, so the view changes below are posted with
        // runOnUiThread.
        ConnectionProtocol.getInstance().setListener(new ActivityEventsListener() {
            @Override
            public void SetNotificationMessage(String message) {
                txnActivity.runOnUiThread(() -> statusText.setText(message));
            }

            @Override
            public void SetCanNavigateBack(boolean canNavigateBack) {
                txnActivity.setCanNavigateBack(canNavigateBack);
            }

            @Override
            public void OnTransactionResult(String message, boolean isSuccess) {

                txnActivity.runOnUiThread(() -> {

                    ScreenUtil.lightOn(TransactionProcessActivity.this);

                    if (isSuccess) {
                        resultText.setText(R.string.txn_done_message);
                    } else {
                        resultText.setText(R.string.txn_declined_message);
                    }
                    resultDetailText.setText(message);
                    resultView.setVisibility(View.VISIBLE);

                });

                // Set outside the UI runnable so the flag holds before the screen can finish and
                // reach onDestroy.
                mTransactionHasResult = true;

                finishPreviousActivity();

                startShowResultTimer();
            }

            @Override
            public void ShowAuthProgressBar(boolean state) {
                if (state) {
                    runOnUiThread(() -> authProgressBar.setVisibility(View.VISIBLE));
                } else {
                    runOnUiThread(() -> authProgressBar.setVisibility(View.GONE));
                }
            }

            @Override
            public void ShowPinVerificationDialog(boolean state) {
                if (state) {
                    // The screen is dimmed while the PIN dialog is shown and lit again when it
                    // closes.
                    ScreenUtil.lightOff(TransactionProcessActivity.this);
                } else {
                    ScreenUtil.lightOn(TransactionProcessActivity.this);
                }
            }

            @Override
            public void OnTransactionCancel() {
                try {
                    // The app refuses a cancel when no transaction runs; the refusal is the answer.
                    Bundle answer = serviceCancelTransaction();
                    // A failed cancel answer has its message passed on as an error instead of
                    // being ignored.
                    if (!answer.getBoolean("B_PROCESS_SUCCESS"))
                        ConnectionProtocol.getInstance().connectionProtocolCallback.onErrorCallback(answer.getString("S_PROCESS_MESSAGE"));
                } catch (RemoteException r) {
                    Logger.e(TAG, "Failed to cancel transaction: {}", r.toString());
                }
                finishPreviousActivity();
                finish();
            }
        });

        service = IPosServiceStarter.getService();

        //endregion

        startTransaction();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopMenuTimer();

        // A transaction that already has a result is left alone; otherwise the pending one is
        // cancelled and the end broadcast sent.
        if (mTransactionHasResult) {
            return;
        }

        try {
            serviceCancelTransaction();
            finishPreviousActivity();
        } catch (RemoteException r) {
            Logger.e(TAG, "Failed to cancel transaction: {}", r.toString());
        }
    }

    public interface ActivityEventsListener {
        void SetNotificationMessage(String message);

        void SetCanNavigateBack(boolean canNavigateBack);

        void OnTransactionResult(String message, boolean isSuccess);

        void ShowAuthProgressBar(boolean state);

        void ShowPinVerificationDialog(boolean state);

        void OnTransactionCancel();
    }

    @Override
    public void onBackPressed() {
        Logger.i(TAG, "onBackPressed");
        // While the service has blocked navigation, back only shows a toast and the transaction
        // keeps running.
        if (canNavigateBack) {

            cancelTransaction();
            super.onBackPressed();

        } else {
            showToast("Cannot exit view. Transaction in progress");
        }
    }

    /**
     * Only a sale uses cancelTransaction; both refund and reversal are cancelled through
     * cancelReversal.
     */
    final Bundle serviceCancelTransaction() throws RemoteException {
        if (!isRefund() && !isReversal()) {
            return service.cancelTransaction();
        } else {
            return service.cancelReversal();
        }
    }

    private boolean isRefund() {
        return getIntent().getBooleanExtra(CONST_TXN_IS_REFUND, false);
    }

    private boolean isReversal() {
        return getIntent().getBooleanExtra(CONST_TXN_IS_REVERSAL, false);
    }

    /**
     * Acts only on a change, so repeated equal calls post no UI work. For example, a false from
     * the service disables the cancel button and makes back show a toast.
     */
    final synchronized void setCanNavigateBack(boolean canNavigateBack) {
        if (this.canNavigateBack != canNavigateBack) {
            final TransactionProcessActivity _this = this;
            runOnUiThread(() -> _this.btnTxnCancel.setEnabled(canNavigateBack));
            this.canNavigateBack = canNavigateBack;
        }
    }

    private void startTransaction() {

        try {
            // Without app info there is no currency, so the screen closes before any transaction
            // starts.
            posInfo = PoseidronAPI.getAppInfo();
        } catch (RemoteException | MessageException | ServiceNotUsableException e) {
            Log.e(TAG, "PoseidronAPI.getAppInfo: " + e);
            finishPreviousActivity();
            finish();
            return;
        }

        String currency = posInfo.getString("S_CURRENCY_NAME", "");

        // For example, txnAmount 1000 with txnAmountExtra 200 displays the converted form of 1200.
        String amount = converter.convert(txnAmount + txnAmountExtra, currency);
        TextView transAmountText = findViewById(R.id.tv_trans_amount);
        transAmountText.setText(amount);

        Bundle bundle = new Bundle();
        // Receipt printing is off. The reference ID is 12 digits of local time, two digits per
        // field from year to second, so two starts in the same second share a reference.
        bundle.putBoolean("B_PRINT_RECEIPT", false);

        //Get the current date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        String date = simpleDateFormat.format(new Date());
        bundle.putString("S_REFERENCE_ID", date);

        // Refund is checked first, so if both flags are set the transaction runs as a refund.
        if( isRefund() ) {
            transTypeText.setText( R.string.refund);
            startRefundTrans( bundle);
        }

        else if( isReversal() ) {
            transTypeText.setText( R.string.reversal);
            startReversalTrans( bundle);
        }

        else {
            transTypeText.setText(R.string.purchase);
            startGoodsAndServicesTrans( bundle);
        }

        stopMenuTimer();
    }

    private void startGoodsAndServicesTrans(Bundle bundle) {

        // Each start method fills the shared bundle inside the action, so the fields are added on
        // the background thread right before the service call.
        startTransaction(() -> {
            bundle.putInt("I_TRANS_TYPE", IPosService.TRANS_TYPE_SALE);
            bundle.putLong("L_AMOUNT", txnAmount);
            bundle.putLong("L_AMOUNT_EXTRA", txnAmountExtra);
            // A currency code missing from the app info is sent as 0.
            bundle.putInt("I_CURRENCY_CODE", posInfo.getInt("I_CURRENCY_CODE", 0));
            service.startTransaction(bundle, ConnectionProtocol.getTxnListener());
            return null;
        });

    }

    private void startRefundTrans(Bundle bundle) {

        startTransaction(() -> {
            bundle.putInt("I_TRANS_TYPE", IPosService.TRANS_TYPE_REFUND);
            bundle.putLong("L_AMOUNT", txnAmount);
            bundle.putInt("I_CURRENCY_CODE", posInfo.getInt("I_CURRENCY_CODE", 0));
            service.refundTransaction(bundle, ConnectionProtocol.getTxnListener());
            return null;
        });

    }

    private void startReversalTrans(Bundle bundle) {

        startTransaction(() -> {
            bundle.putInt("I_TRANS_TYPE", IPosService.TRANS_TYPE_REVERSAL);
            bundle.putLong("L_AMOUNT", txnAmount);
            // A reversal names the original transaction by id, which is 0 if the extra is missing.
            bundle.putLong("L_TRANS_ID", getIntent().getLongExtra(CONST_TXN_ID, 0));
            bundle.putInt("I_CURRENCY_CODE", posInfo.getInt("I_CURRENCY_CODE", 0));
            service.reverseTransaction(bundle, ConnectionProtocol.getTxnListener());
            return null;
        });

    }

    //region "TransactionStarter"

    private void startTransaction(final Callable<?> action) {

        // Shows a wait message, then runs the action on a background thread once the service
        // allows a new transaction. If it does not, a back press is simulated on the UI thread,
        // which cancels and closes the screen while navigation is still allowed.
        Logger.i(TAG, "startTransaction");

        statusText.setText(R.string.please_wait);

        IPosServiceStarter.runInBackground(() -> {
            try {

                if (IPosServiceStarter.canStartTransaction()) {
                    action.call();
                } else {
                    runOnUiThread(TransactionProcessActivity.this::onBackPressed);
                }

            } catch (Exception e) {
                // A failure while starting is logged and shown as a toast, and the screen stays
                // open.
                String errorMsg = "Failed to start transaction: " + e;
                Logger.e(TAG, errorMsg);
                showToast(errorMsg);
            }
        });
    }

    /**
     * The service cancel runs in the background, but the error callback below fires at once
     * without waiting for its answer.
     */
    private void cancelTransaction() {
        Logger.i(TAG, "cancelTransaction");

        final TransactionProcessActivity _this = this;

        IPosServiceStarter.runInBackground(() -> {
            try {
                _this.serviceCancelTransaction();
            } catch (RemoteException r) {
                Logger.e(TAG, "Failed to cancel transaction: {}", r.toString());
            }
        });

        ConnectionProtocol.getInstance().connectionProtocolCallback.onErrorCallback("Operation cancelled");
    }

    /**
     * The extra holds a broadcast action. Removing it after sending means later calls from the
     * cancel, result or destroy paths send nothing more for this intent.
     */
    final void finishPreviousActivity() {
        String txnEndActExtra = getIntent().getStringExtra(CONST_TXN_END_ACT);
        if (txnEndActExtra != null && !txnEndActExtra.isEmpty()) {
            Intent txnEndAction = new Intent();
            txnEndAction.setAction(txnEndActExtra);
            sendBroadcast(txnEndAction);
            getIntent().removeExtra(CONST_TXN_END_ACT);
        }
    }

    /**
     * Any earlier timer is cancelled first so only one finish is pending. finish then runs on the
     * timer's thread 2000 ms later.
     */
    final void startShowResultTimer() {

        stopMenuTimer();
        showResultTimer = new Timer();
        showResultTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * The field is not cleared after cancel; startShowResultTimer replaces the cancelled Timer
     * with a new one.
     */
    private void stopMenuTimer() {
        if (showResultTimer != null) {
            showResultTimer.cancel();
        }
    }

    //endregion

}
