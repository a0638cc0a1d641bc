/*
 * Runs a payment service that drives a PsdkTerminal with a small status machine. The normal path
 * goes idle, then initialize when connect is posted, then terminalReady on the ready callback. A
 * running transaction moves it to inTransaction, and completion, failure or error moves it back to
 * terminalReady. A request made before the terminal is initialized is kept in mPostponedTrn, and a
 * 10-second timeout is armed for it. onTerminalReady runs the request; if the timeout fires first,
 * the request is dropped and the failure reported. Connection work and most failure reports go
 * through mHandler, and several failures are reported only after one second. The base listener is
 * cast to EmbeddedTerminalListener for every report.
 */
package com.belvinia.psdk;

import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.services.EmbeddedTerminalListener;
import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.psdk.transaction.Administration;
import com.belvinia.psdk.transaction.Cancel;
import com.belvinia.psdk.transaction.CashBack;
import com.belvinia.psdk.transaction.Purchase;
import com.belvinia.psdk.transaction.Refund;
import com.belvinia.psdk.transaction.Reversal;
import com.belvinia.psdk.transaction.Transaction;

public class PsdkTerminalService extends PaymentService implements PsdkTerminal.Listener {
    private final String LOG_TAG = "PsdkTerminalService";
    /**
     * Created during field setup, so it posts to the looper of the thread that constructs the
     * service.
     */
    private final Handler mHandler = new Handler();
    /**
     * Clearing the pending request here stops a late onTerminalReady from running a request whose
     * failure was already reported.
     */
    private final Runnable mTimeOutRunnable = () -> {
        mPostponedTrn = null;
        if(mListener != null){
            ((EmbeddedTerminalListener)mListener).onOperationFailed(getString(R.string.Msg_Transaction_Timeout));
        }
    };

    private Status mStatus = Status.idle;
    private PsdkTerminal mTerminal;
    private Transaction.TransactionType mCurrentTransactionType = Transaction.TransactionType.unknown;
    /**
     * Must hold a Transaction, because onTerminalReady casts it back to read the transaction type.
     */
    Runnable mPostponedTrn = null;

    public enum Status {
        idle,
        initialize,
        terminalReady,
        inTransaction,
        inFinishLastTransaction,
    }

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
        // Removes every queued runnable, including the timeout, the posted connect and any delayed
        // failure report.
        mHandler.removeCallbacksAndMessages(null);
        if (mTerminal != null) {
            mTerminal.close();
            mTerminal = null;
        }
    }

    public void setTerminal(PsdkTerminal terminal) {
        // A null terminal is ignored. Replacing a terminal closes the old one, but passing the
        // same terminal again does not close it.
        if (terminal != null) {
            if (mTerminal != null && mTerminal != terminal)
                mTerminal.close();
            mTerminal = terminal;
            mTerminal.setListener(this);
            mTerminal.setup();

            try {
                // Reset to idle before start, so a service left inTransaction does not refuse the
                // new terminal.
                mStatus = Status.idle;//Start from start if new terminal set
                start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void start() throws Exception {
        if (mStatus == Status.inTransaction)
            throw new Exception(getString(R.string.Msg_Busy));

        // Posting defers connect to the handler's looper, so start returns before the connection
        // attempt begins.
        mHandler.post(mInitialize);
    }

    private void cancel(){
        // Removes only the timeout; a postponed request stays queued.
        mHandler.removeCallbacks(mTimeOutRunnable);
    }

    private Runnable mInitialize = new Runnable() {
        @Override
        public void run() {
            Log.d(LOG_TAG, "Initialize ");

            mStatus = Status.initialize;
            try {
                mTerminal.connect();
            } catch (Exception e) {
                // Any exception thrown while connecting is reported through the same path as a
                // failed initialization.
                onInitializeFailed(e.getMessage());
            }
        }
    };

    private void performTransaction(Transaction transaction) {
        // The type is kept only while a transaction is running, so a cancel issued mid-transaction
        // does not overwrite it.
        if (mStatus != Status.inTransaction)
            mCurrentTransactionType = Transaction.TransactionType.unknown;
        Log.d(LOG_TAG, "Transaction started");
        if (mTerminal == null) {
            onInitializeFailed(getString(R.string.Msg_Initializing_Failed));
            return;
        }

        try {
            if (!mTerminal.initialized) {
                mPostponedTrn = transaction;
                // While the last transaction is being finished, a connection is already in
                // progress, so the request is only queued, with no timeout and no new start.
                if (mStatus != Status.inFinishLastTransaction) {
                    // Example: a purchase made before the terminal is ready fails after 10000 ms
                    // unless onTerminalReady arrives first.
                    mHandler.postDelayed(mTimeOutRunnable, 10000);
                    start();
                }
            } else if (mStatus == Status.terminalReady) {
                mStatus = Status.inTransaction;
                mCurrentTransactionType = transaction.getTransactionType();

                transaction.run();
            } else if (transaction.isCancel()) {
                mStatus = Status.terminalReady;
                Log.d(LOG_TAG, "Proceed with cancel");

                transaction.run();

                cancel();
            } else {
                // Any other request while busy or connecting ends here; the catch reports a
                // generic failure one second later.
                throw new Exception(getString(R.string.Msg_Busy));
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "performTransaction failed : " + e.getMessage());

            mHandler.postDelayed(() -> {
                if (mListener != null) {
                    ((EmbeddedTerminalListener)mListener).onOperationFailed(getString(R.string.Msg_Transaction_Failed));
                }
            }, 1000);
            e.printStackTrace();
        }
    }

    public void payment(double value) {
        Transaction transaction = new Purchase(mTerminal, value);
        performTransaction(transaction);
    }

    public void refund(double value) {
        Transaction transaction = new Refund(mTerminal, value);
        performTransaction(transaction);
    }

    public void reversal(double value) {
        Transaction transaction = new Reversal(mTerminal, value);
        performTransaction(transaction);
    }

    public void cashBack(double cashBackPrice, double Price) {
        Transaction transaction = new CashBack(mTerminal, cashBackPrice, Price);
        performTransaction(transaction);
    }

    public void administration(int action) {
        Transaction transaction;
        // Compared with the character code of '1': administration(49) creates a Cancel, while
        // administration(1) creates an Administration.
        if (action == '1')
            transaction = new Cancel(mTerminal);
        else
            transaction = new Administration(mTerminal, action);
        performTransaction(transaction);
    }

    @Override
    public void onTerminalReady() {
        Log.d(LOG_TAG, "Terminal Ready");
        // Marking the terminal initialized lets later requests run at once instead of being
        // queued.
        mTerminal.initialized = true;
        mStatus = Status.terminalReady;

        // Removed before the postponed request runs, so the timeout cannot clear it afterwards.
        mHandler.removeCallbacks(mTimeOutRunnable);

        if (mPostponedTrn != null) {
            Log.d(LOG_TAG, "Post postponed transaction");
            // The status is set to inTransaction before posting, so a request arriving in between
            // is refused as busy rather than run alongside.
            mStatus = Status.inTransaction;
            mCurrentTransactionType = ((Transaction) mPostponedTrn).getTransactionType();
            mHandler.post(mPostponedTrn);
            mPostponedTrn = null;
        }
        if(mListener != null)
            ((EmbeddedTerminalListener)mListener).onPaymentAppConnected();
    }

    @Override
    public void onTerminalDisconnected() {
        Log.d(LOG_TAG, "Terminal disconnected");
        mTerminal.initialized = false;
        mStatus = Status.idle;
    }

    @Override
    public void onPrintText(String text, boolean async) {
        if(mListener != null)
            ((EmbeddedTerminalListener)mListener).onPrintText(text, async);
    }

    @Override
    public void onDisplayMessage(String mes) {
        if(mListener != null) {
            ((EmbeddedTerminalListener)mListener).onDisplayText(mes);
        }
    }

    @Override
    public void onTransactionFailed(String message) {
        // The status is reset only when the terminal is initialized; a failure during connection
        // leaves it unchanged.
        if (mTerminal.initialized)
            mStatus = Status.terminalReady;
        if(mListener != null)
            ((EmbeddedTerminalListener)mListener).onOperationFailed(message);
    }

    @Override
    public void onTransactionComplete(String paymentId, int tips) {
        Log.d(LOG_TAG, "onTransaction Complete, reference id=" +paymentId);
        // Completions that arrive outside a transaction are dropped, such as those after a cancel
        // reset the status.
        if (mStatus != Status.inTransaction)
            return;
        mStatus = Status.terminalReady;
        if(mListener != null) {
            // Financial transactions report their reference id and tips, and administrative ones
            // report an empty id and zero. An unknown type reports nothing.
            if (mCurrentTransactionType == Transaction.TransactionType.financial) {
                ((EmbeddedTerminalListener)mListener).onOperationSuccess(paymentId, tips);
            } else if (mCurrentTransactionType == Transaction.TransactionType.administrative) {
                ((EmbeddedTerminalListener)mListener).onOperationSuccess("",0);
            }
        }

    }

    @Override
    public void onError(String error) {
        Log.d(LOG_TAG, "onError: " + error);
        // Errors before initialization are ignored here. After it, a failure is reported only if a
        // transaction was running, and the status always returns to terminalReady.
        if (mTerminal.initialized) {
            if (mStatus == Status.inTransaction) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mListener != null)
                            ((EmbeddedTerminalListener)mListener).onOperationFailed(error);
                    }
                }, 1000);
            }
            mStatus = Status.terminalReady;
        }
    }

    @Override
    public void onInitializeFailed(String message) {
        Log.d(LOG_TAG, "Initialize failed:" + message);
        mStatus = Status.idle;
        cancel();
        // The pending request is dropped along with its timeout, and the error message is reported
        // once, one second later.
        mPostponedTrn = null;

        mHandler.postDelayed(() -> {
            if(mListener != null)
                ((EmbeddedTerminalListener)mListener).onOperationFailed(message);
        }, 1000);

    }

    @Override
    public void onTerminalConnectStarted(boolean needsFinishLastTransaction) {
        // This status makes performTransaction queue requests without arming the timeout or
        // starting another connection.
        if (needsFinishLastTransaction) mStatus = Status.inFinishLastTransaction;
        if(mListener != null)
            ((EmbeddedTerminalListener)mListener).onTransactionStarted();
    }

    @Override
    public void saveOrDeleteLastTender(boolean save) {
        if (mListener != null){
            ((EmbeddedTerminalListener)mListener).saveOrDeleteLastTender(save);
        }
    }

    @Override
    public void resetData(){
    }
}
