/*
 * Android service that runs payment operations one at a time on a single Pax terminal and reports
 * each outcome to a PaxService.Listener. A Status field tracks idle, initializing, ready and busy.
 * Each request becomes a PaxTransaction that runs at once when the terminal is ready; otherwise it
 * is held in mPostponedTrn while a connect is started, and onTerminalReady posts it later. A
 * ten-second timeout drops a held request and reports failure. Callbacks from Pax update Status
 * and, through onOperationCompleted, tell the listener whether the current transaction succeeded.
 */
package com.belvinia.paxpayment.pax;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.Exceptions.ServiceNotInitializedException;
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener;
import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.paxpayment.R;

public class PaxService extends PaymentService implements Pax.Listener {

    private final String LOG_TAG = "PaxService";

    /**
     * Holds at most one request; a newer postponed request replaces it, and it is cleared by
     * onTerminalReady, the timeout, cancel or stop.
     */
    Runnable mPostponedTrn = null;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this service, so a newer
     * instance is not wiped.
     */
    private static PaxService instance;
    private Status mStatus = Status.idle;
    private Pax mPax;
    /**
     * Type of the running transaction; onTransactionComplete uses it to decide whether to report a
     * reference id.
     */
    private PaxTransaction.TransactionType mCurrentTransactionType = PaxTransaction.TransactionType.unknown;
    private final Handler mHandler = new Handler();
    /**
     * Fires 10 seconds after a request is held if the terminal never becomes ready: it drops the
     * held request and reports failure with an empty reference.
     */
    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPostponedTrn != null) {
                mHandler.removeCallbacks(mPostponedTrn);
                mPostponedTrn = null;
            }
            if (mListener != null)
                ((Listener) mListener).onOperationCompleted(false, "");
        }
    };
    /**
     * Supplied by the terminal with each keyboard input request; the input methods below answer
     * through it.
     */
    private KeyboardInputListener mKeyboardInputListener;
    private Activity mActivity;

    public static PaxService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
        instance = this;
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy");
        stop();
        if (instance == this)
            instance = null;
        super.onDestroy();
    }


    public void stop() {
        Log.d(LOG_TAG, "stop");
        // A null token removes every pending callback and message, including the timeout, a posted
        // initialize and a posted held transaction.
        mHandler.removeCallbacksAndMessages(null);
        mPostponedTrn = null;
        if (mPax != null) {
            mPax.close();
            mPax = null;
        }
    }

    @Override
    public void resetData() {

    }

    public void setActivityContext(Activity context){
        mActivity = context;
        // The activity is stored even without a terminal; onPaxDeviceChanged later replaces it
        // with its own argument.
        if (mPax != null) {
            mPax.setActivityContext(context);
        }
    }

    /**
     * A non-null name with a non-null pax closes the current terminal, then adopts and starts that
     * one, and a null name closes the current one. A name with a null pax changes nothing.
     */
    public void onPaxDeviceChanged(String aDeviceName, Pax pax, Activity paxActivity) {
        if (aDeviceName != null) {
            Log.d(LOG_TAG, "onPaxDeviceChanged device=" + aDeviceName);
            if (pax != null) {
                // The previous terminal is closed before the new one is adopted, so only one
                // connection stays open.
                if (mPax != null)
                    mPax.close();
                mPax = pax;
                mPax.setListener(this);
                mActivity = paxActivity;
                mPax.setActivityContext(mActivity);
                // Name, then setup, then start: start posts mInitialize, which rejects a null name
                // and otherwise connects.
                mPax.setDeviceName(aDeviceName);
                mPax.setup();
                // Reset to idle so start does not refuse with the busy message even if a
                // transaction was running on the old terminal.
                mStatus = Status.idle;
                try {
                    start();
                } catch (Exception e) {
                    // start throws only when the status is inTransaction, which the idle reset
                    // just above rules out here.
                    e.printStackTrace();
                }
            }

        } else {
            if (mPax != null) {
                mPax.close();
                mPax = null;
            }
        }
    }

    public void start() throws Exception {
        // Refuses while a transaction is running; otherwise connecting is deferred to the handler
        // and runs after the current call returns.
        if (mStatus == Status.inTransaction) {
            throw new Exception(getString(R.string.Msg_Spi_Busy));
        } else
            mHandler.post(mInitialize);
    }

    private Runnable mInitialize =
            new Runnable() {
                @Override
                public void run() {
                    Log.d(LOG_TAG, "Initialize ");
                    // Status becomes initialize even if the attempt fails; onInitializeFailed then
                    // resets it to idle.
                    mStatus = Status.initialize;
                    try {
                        // A terminal without a device name counts as not initialized, and the
                        // exception's message goes to onInitializeFailed.
                        if (mPax.getDeviceName() == null)
                            throw new ServiceNotInitializedException();
                        else
                            mPax.connect();
                    } catch (Exception e) {
                        onInitializeFailed(e.getMessage());
                    }
                }
            };

    /**
     * Stops the timeout and drops any held request without reporting to the listener.
     */
    private void cancel() {
        mHandler.removeCallbacks(mTimeOutRunnable);
        if (mPostponedTrn != null) {
            mHandler.removeCallbacks(mPostponedTrn);
            mPostponedTrn = null;
        }
    }

    /**
     * Routes a request by state: with no terminal it fails; not connected, it is held, the timeout
     * is armed and a connect starts; connected but not ready, it is held unless it is a cancel,
     * which runs at once; ready, the service is marked busy and it runs.
     */
    private void performPaxTransaction(PaxTransaction trx) {
        mPostponedTrn = null;
        // The remembered type is cleared unless a transaction is running, so a stale type cannot
        // be reported by a later completion.
        if (mStatus != Status.inTransaction)
            mCurrentTransactionType = PaxTransaction.TransactionType.unknown;
        if (mPax == null) {
            onInitializeFailed(getString(R.string.Msg_Spi_Initializing_Failed));
            return;
        }
        try {
            if (!mPax.initialized) {
                Log.d(LOG_TAG, "Not initialized");
                mPostponedTrn = trx;
                // The timeout is removed before being posted again, so a repeated request restarts
                // the 10 second window instead of adding a second timeout.
                mHandler.removeCallbacks(mTimeOutRunnable);
                mHandler.postDelayed(mTimeOutRunnable, 10000);
                // If start throws because a transaction is running, the catch below reports
                // failure after one second while the request stays held.
                start();
                return;
            } else if (mStatus != Status.terminalReady) {
                if (trx.isCancel()) { // A cancel is run even while the terminal is not ready
                    // Status is not set to inTransaction for the cancel, so a completion callback
                    // reports only a transaction that was already running.
                    if (mStatus != Status.inTransaction)
                        mStatus = Status.terminalReady;
                    Log.d(LOG_TAG, "Proceed with cancel");
                    trx.run();
                    // Clears the timeout and any held request, since the cancel takes their place.
                    cancel();
                    return;
                } else {
                    Log.d(LOG_TAG, "Transaction postponed: " + trx.getTransactionType().toString());
                    mPostponedTrn = trx;
                    mHandler.removeCallbacks(mTimeOutRunnable);
                    mHandler.postDelayed(mTimeOutRunnable, 10000);
                    return;
                }
            } else {
                // Busy status makes start refuse and tells onTransactionComplete and onError that
                // a transaction is running.
                mStatus = Status.inTransaction;
                mCurrentTransactionType = trx.getTransactionType();
                trx.run();
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "performPaxTransaction failed : " + e.getMessage());
            // Failure is reported through the handler one second later instead of inside the
            // caller's own call.
            mHandler.postDelayed(() -> {
                if (mListener != null)
                    ((Listener) mListener).onOperationCompleted(false, "");
            }, 1000);
            e.printStackTrace();
        }
    }

    // ************************************************************************************************
    //      Payment service methods
    // ************************************************************************************************

    public void payment(double amount) {
        performPaxTransaction(new Purchase(mPax, amount));
    }

    public void refund(double amount) {
        performPaxTransaction(new Refund(mPax, amount));
    }

    public void cashBack(double tenderedAmount, double purchaseAmount) {
        performPaxTransaction(new CashBack(mPax, tenderedAmount, purchaseAmount));
    }

    public void reversal(double amount) {
        performPaxTransaction(new Reversal(mPax, amount));
    }

    public void administration(int cmdCode) {
        // Command code 49 is sent as a Cancel, so it skips the not-ready hold; any other code
        // becomes an Administration.
        performPaxTransaction(cmdCode == 49 ? new Cancel(mPax) : new Administration(mPax, cmdCode));
    }

    public void confirmInput(String input) {
        // Each input method forwards only after a terminal input request has supplied a listener;
        // otherwise the call is ignored.
        if (mKeyboardInputListener != null)
            mKeyboardInputListener.onInputRequestConfirm(input);
    }

    public void cancelInput() {
        if (mKeyboardInputListener != null)
            mKeyboardInputListener.onKeyboardInputCancel();
    }

    public void inputTimeOut() {
        if (mKeyboardInputListener != null)
            mKeyboardInputListener.onKeyboardInputTimeOut();
    }

    public void abortInput() {
        if (mKeyboardInputListener != null)
            mKeyboardInputListener.onKeyboardInputAbort();
    }

    public enum Status {
        idle,
        initialize,
        terminalReady,
        inTransaction
    }

    /**
     * PAX callback methods
     */

    @Override
    public void onTerminalReady() {
        Log.d(LOG_TAG, "Terminal Ready");
        // Ready first; then any held request becomes the busy transaction and is posted to the
        // handler rather than run inside this callback. The timeout is cancelled whether or not a
        // request was held.
        mStatus = Status.terminalReady;
        mHandler.removeCallbacks(mTimeOutRunnable);
        if (mPostponedTrn != null) {
            Log.d(LOG_TAG, "Post postponed transaction");
            mStatus = Status.inTransaction;
            mCurrentTransactionType = ((PaxTransaction) mPostponedTrn).getTransactionType();
            mHandler.post(mPostponedTrn);
            mPostponedTrn = null;
        }
    }

    @Override
    public void onConnect() {
        Log.d(LOG_TAG, "Connected");
        // Connecting already counts as ready, so requests that arrive after connect but before
        // onTerminalReady run at once.
        mPax.initialized = true;
        mStatus = Status.terminalReady;
    }

    @Override
    public void onDisconnect() {
        Log.d(LOG_TAG, "Disconnected");
        if (mPax != null)
            mPax.initialized = false;
        // Idle with initialized false makes the next request start a reconnect.
        mStatus = Status.idle;
    }

    @Override
    public void onDisplayText(String text) {
        // Display text is forwarded only while the terminal is marked initialized.
        if (mListener != null && mPax.initialized)
            ((Listener) mListener).onDisplayText(text);
    }

    @Override
    public void onPrintText(String text) {
        if (mListener != null)
            ((Listener) mListener).onPrintText(text);
    }

    @Override
    public void onTransactionFailed(int responseCode, String message) {
        // Status returns to ready only on a connected terminal; failure is reported either way
        // with an empty reference, and the response code and message are not passed on.
        if (mPax.initialized)
            mStatus = Status.terminalReady;
        if (mListener != null)
            ((Listener) mListener).onOperationCompleted(false, "");
    }

    @Override
    public void onTransactionComplete(String referenceId) {
        Log.d(LOG_TAG, "onTransaction Complete, reference id=" + referenceId);
        // Completions count only while a transaction is running; a financial one reports its
        // reference id, an administrative one an empty string, and an unknown type reports
        // nothing.
        if (mStatus == Status.inTransaction) {
            mStatus = Status.terminalReady;
            if (mListener != null) {
                if (mCurrentTransactionType == PaxTransaction.TransactionType.financial) {
                    ((Listener) mListener).onOperationCompleted(true, referenceId);
                } else if (mCurrentTransactionType == PaxTransaction.TransactionType.administrative) {
                    ((Listener) mListener).onOperationCompleted(true, "");
                }
            }
        }
    }

    @Override
    public void onError(int code, String errorString) {
        Log.d(LOG_TAG, "onError code:" + code + " " + errorString);
        // An error on an unconnected terminal leaves the status alone; on a connected one, a
        // running transaction is failed after one second and the status goes back to ready.
        if (mPax.initialized) {
            if (mStatus == Status.inTransaction)
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            ((Listener) mListener).onOperationCompleted(false, "");
                    }
                }, 1000);
            mStatus = Status.terminalReady;
        }
    }

    @Override
    public void onInitializeFailed(String errorMessage) {
        Log.d(LOG_TAG, "Initialize failed:" + errorMessage);
        // Goes idle and clears the held request and timeout, so the failure is reported once, by
        // the delayed post below, and not again by the timeout.
        mStatus = Status.idle;
        cancel();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    ((Listener) mListener).onOperationCompleted(false, "");
            }
        }, 1000);
    }

    @Override
    public void onStartKeyboardInput(int numberOfDigits, KeyboardInputListener keyboardInputListener) {
        if (mListener != null)
            ((Listener) mListener).onStartKeyboardInput(numberOfDigits);
        // Stored after the listener is notified, so an answer must come after this call returns to
        // reach this request's listener.
        mKeyboardInputListener = keyboardInputListener;
    }

    /**
     * The service's mListener is cast to this interface, so the registered listener must implement
     * it.
     */
    public interface Listener extends PaymentService.Listener {
        void onDisplayText(String text);

        void onPrintText(String text);

        void onOperationCompleted(boolean success, String referenceId);

        void onStartKeyboardInput(int numberOfDigits);
    }
}
