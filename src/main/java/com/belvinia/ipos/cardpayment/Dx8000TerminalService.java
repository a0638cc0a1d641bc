/*
 * Android payment service that drives one Dx8000Terminal through a small state machine held in
 * mStatus and reports outcomes to the inherited listener, cast to EmbeddedTerminalListener.
 * setTerminal attaches the terminal and queues a connect on the handler, and the terminal's ready
 * callback marks it initialized and ready. Each public operation wraps the terminal in a
 * Transaction and passes it to performTransaction, which runs it only when ready, lets cancels
 * through otherwise, and reports failure in the remaining cases. Terminal callbacks move the
 * status back to terminalReady and turn completions, errors and failures into success or failure
 * reports, some delayed by one second on the handler.
 */
package com.belvinia.ipos.cardpayment;

import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.services.EmbeddedTerminalListener;
import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.ipos.R;
import com.belvinia.ipos.cardpayment.transaction.Administration;
import com.belvinia.ipos.cardpayment.transaction.Cancel;
import com.belvinia.ipos.cardpayment.transaction.Purchase;
import com.belvinia.ipos.cardpayment.transaction.Refund;
import com.belvinia.ipos.cardpayment.transaction.Reversal;
import com.belvinia.ipos.cardpayment.transaction.Transaction;

public class Dx8000TerminalService extends PaymentService implements Dx8000Terminal.Listener {

    private final String LOG_TAG = "TerminalService";
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the service; the timeout, the initialize step and every delayed report run there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Armed for ten seconds when an operation is requested before the terminal is initialized;
     * onTerminalReady or cancel removes it, and if neither does, the listener gets a timeout
     * failure.
     */
    private final Runnable mTimeOutRunnable = () -> {
        if (mListener != null)
            ((EmbeddedTerminalListener) mListener).onOperationFailed(getString(R.string.Msg_Transaction_Timeout));
    };
    private Dx8000Terminal mTerminal;
    private Status mStatus = Status.idle;
    private Transaction.TransactionType mCurrentTransactionType = Transaction.TransactionType.unknown;
    /**
     * Marks the initialize state before connecting; an exception from connect takes the same path
     * as a reported initialize failure, which resets the status to idle.
     */
    private Runnable mInitialize = new Runnable() {
        @Override
        public void run() {
            Log.d(LOG_TAG, "Initialize ");
            mStatus = Status.initialize;
            try {
                mTerminal.connect();
            } catch (Exception e) {
                onInitializeFailed(e.getMessage());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy");
        stop();

        super.onDestroy();
    }

    public void stop() {
        Log.d(LOG_TAG, "stop");

        // A null token clears every pending runnable, including the timeout and any delayed
        // failure reports, so none of them fires after stop.
        mHandler.removeCallbacksAndMessages(null);
        if (mTerminal != null) {
            // The listener is detached before close, so events that arrive later are only logged
            // by the terminal and no longer reach this service.
            mTerminal.setListener(null);
            mTerminal.close();
            mTerminal = null;
        }
    }

    public void setTerminal(Dx8000Terminal terminal) {
        if (terminal == null) {
            return;
        }
        mTerminal = terminal;
        // The listener is attached before setup so that callbacks raised during setup already
        // reach this service; the status is set to idle just before start, so start's busy check
        // cannot fire here.
        mTerminal.setListener(this);
        mTerminal.setup();
        mStatus = Status.idle;

        try {
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() throws Exception {
        if (mStatus == Status.inTransaction) {
            throw new Exception(getString(R.string.Msg_Busy));
        }

        mHandler.post(mInitialize);
    }

    private void cancel() {
        mHandler.removeCallbacks(mTimeOutRunnable);
    }

    private void performTransaction(Transaction transaction) {
        // Reset so that a completion arriving without a started transaction reports no success; a
        // running transaction keeps its type, so its own completion is still reported.
        if (mStatus != Status.inTransaction)
            mCurrentTransactionType = Transaction.TransactionType.unknown;

        if (mTerminal == null) {
            onInitializeFailed(getString(R.string.Msg_Initializing_Failed));
        } else {
            try {
                if (!mTerminal.initialized) {
                    Log.d(LOG_TAG, "Not initialized");
                    // The requested transaction is not run on this path: the caller hears either
                    // onPaymentAppConnected once the terminal is ready or the timeout failure
                    // after ten seconds.
                    mHandler.postDelayed(mTimeOutRunnable, 10 * 1000);
                    start();
                } else if (mStatus == Status.terminalReady) {

                    mStatus = Status.inTransaction;
                    // Status and type are set before run so that a completion delivered during run
                    // already sees a running transaction; if run throws, the status returns to
                    // ready and the outer catch reports the failure.
                    mCurrentTransactionType = transaction.getTransactionType();
                    try {
                        transaction.run();
                    } catch (Exception e) {
                        mStatus = Status.terminalReady;
                        throw e;
                    }
                } else if (transaction.isCancel()) {
                    mStatus = Status.terminalReady;
                    Log.d(LOG_TAG, "Proceed with cancel");
                    transaction.run();
                    cancel();
                } else {
                    throw new Exception(getString(R.string.Msg_Busy));
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, "performTransaction failed : " + e.getMessage());

                mHandler.postDelayed(() -> {
                    if (mListener != null)
                        ((EmbeddedTerminalListener) mListener).onOperationFailed(getString(R.string.Msg_Transaction_Failed));
                }, 1000);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resetData() {

    }

    public void payment(double balance) {

        performTransaction(new Purchase(mTerminal, balance));
    }

    public void refund(double refundAmount) {

        performTransaction(new Refund(mTerminal, refundAmount));
    }

    public void reversal(double reversalAmount) {

        performTransaction(new Reversal(mTerminal, reversalAmount));

    }

    public void administration(int typeVal) {
        // The int is compared with a character literal, so only the value 49, the code of '1',
        // selects Cancel; passing 1 builds an Administration with type 1.
        performTransaction(typeVal == '1' ? new Cancel(mTerminal) : new Administration(mTerminal, typeVal));
    }

    public void onTerminalReady() {
        Log.d(LOG_TAG, "Terminal Ready");
        mTerminal.initialized = true;
        mStatus = Status.terminalReady;
        mHandler.removeCallbacks(mTimeOutRunnable);
        if (mListener != null)
            ((EmbeddedTerminalListener) mListener).onPaymentAppConnected();
    }

    public void onDisplayText(String text) {
        if (mListener != null && mTerminal.initialized)
            ((EmbeddedTerminalListener) mListener).onDisplayText(text);
    }

    public void onPrintText(String text) {
        if (mListener != null)
            ((EmbeddedTerminalListener) mListener).onPrintText(text, false);
    }

    public void onTransactionFailed(String errorDisplayMessage) {
        // A failure before initialization leaves the status as it was, so an initialize in
        // progress stays in that state.
        if (mTerminal.initialized)
            mStatus = Status.terminalReady;
        if (mListener != null)
            ((EmbeddedTerminalListener) mListener).onOperationFailed(errorDisplayMessage);
    }

    public void onTransactionComplete(String referenceId, int status) {
        Log.d(LOG_TAG, "onTransaction Complete, reference id=" + referenceId);
        // A completion counts only while a transaction runs. Financial ones pass the reference,
        // administrative ones pass an empty string. The status is always 0.
        if (mStatus == Status.inTransaction) {
            mStatus = Status.terminalReady;

            if (mListener != null) {
                if (mCurrentTransactionType == Transaction.TransactionType.financial) {
                    ((EmbeddedTerminalListener) mListener).onOperationSuccess(referenceId, 0);
                } else if (mCurrentTransactionType == Transaction.TransactionType.administrative) {
                    ((EmbeddedTerminalListener) mListener).onOperationSuccess("", 0);
                }
            }
        }
    }

    public void onError(String errorDisplayMessage) {
        Log.d(LOG_TAG, "onError: " + errorDisplayMessage);

        // Errors before initialization are only logged. After that, a failure is reported one
        // second later only if a transaction was running, and the status returns to ready either
        // way.
        if (mTerminal.initialized) {
            if (mStatus == Status.inTransaction)
                mHandler.postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             if (mListener != null)
                                                 ((EmbeddedTerminalListener) mListener).onOperationFailed(errorDisplayMessage);
                                         }
                                     }
                        , 1000
                );
            mStatus = Status.terminalReady;
        }
    }

    public void onInitializeFailed(String errorDisplayMessage) {
        Log.d(LOG_TAG, "Initialize failed:" + errorDisplayMessage);

        mStatus = Status.idle;
        mHandler.postDelayed(() -> {
            if (mListener != null)
                ((EmbeddedTerminalListener) mListener).onOperationFailed(errorDisplayMessage);
        }, 1000);
    }

    /**
     * Usual cycle: idle, initialize while connecting, terminalReady once the terminal reports
     * ready, inTransaction while an operation runs, then back to terminalReady.
     */
    public enum Status {idle, initialize, terminalReady, inTransaction}

}
