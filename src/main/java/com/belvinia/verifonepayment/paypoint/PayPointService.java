/*
 * Runs a payment terminal as an Android service through a PayPoint library object, turning
 * payment, refund, reversal, cash-back and administration calls into PayPointTransaction runnables
 * and passing results to the bound Listener. Every request goes through performTransaction, which
 * runs the job at once when status is terminalReady. If the library is not initialized, it stores
 * the job in mPostponedTrn and reconnects with a 10 s timeout instead. Callbacks from PayPoint and
 * Initialize move mStatus between its five states, and onTerminalReady posts a stored job. All
 * deferred work, timeouts and 1 s delayed failure reports go through one Handler, which stop
 * clears; onPayPointDeviceChanged must install a library and device before any request can run.
 */
package com.belvinia.verifonepayment.paypoint;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.Exceptions.ServiceNotInitializedException;
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener;
import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.verifonepayment.R;

public class PayPointService extends PaymentService
        implements Initialize.Listener, PayPoint.Listener {

    private final String LOG_TAG = "PayPointService";

    /**
     * Library for the current device; null until onPayPointDeviceChanged supplies one and again
     * after stop or a null device, a case performTransaction checks before anything else.
     */
    private PayPoint mPayPoint;
    /**
     * Set by onStartKeyboardInput; the four input methods forward to it and do nothing while it is
     * null, and it stays set after the input ends.
     */
    private KeyboardInputListener mKeyboardInputListener;

    /**
     * idle means not connected, initialize means a connect is running, terminalReady accepts a new
     * job, inTransaction means a job is running, and inFinishLastTransaction means the terminal is
     * finishing an earlier job, so new requests only wait.
     */
    public enum Status {idle, initialize, terminalReady, inTransaction, inFinishLastTransaction}

    ;
    /**
     * Read and written only by this class; completion callbacks act only in the state that matches
     * them, so a result arriving in another state is ignored.
     */
    private Status mStatus = Status.idle;

    /**
     * Type of the running job; the completion callbacks use it to pick which listener method
     * fires, and unknown fires none.
     */
    private PayPointTransaction.TransactionType mCurrentTransactionType = PayPointTransaction.TransactionType.unknown;
    /**
     * Built with no looper argument, so it runs posts on the looper of the thread that creates the
     * service.
     */
    private final Handler mHandler = new Handler();
    /**
     * Armed 10 s after a reconnect starts for a stored request; if the terminal is not ready by
     * then, it drops the stored job and reports failure. onTerminalReady, cancel and stop remove
     * it first.
     */
    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPostponedTrn != null) {
                mHandler.removeCallbacks(mPostponedTrn);
                mPostponedTrn = null;

            }

            if (mListener != null) {
                ((Listener) mListener).onOperationFailed();
            }
        }
    };
    /**
     * Request waiting for the terminal; held as a Runnable, but onTerminalReady casts it to
     * PayPointTransaction, so only transactions may be stored here.
     */
    Runnable mPostponedTrn = null;
    /**
     * Posted by start: marks the service as initializing and asks the library to connect. A
     * missing device name or any connect exception goes to onInitializeFailed, which sets idle and
     * reports failure after 1 s.
     */
    private Runnable mInitialize = new Runnable() {
        public void run() {
            Log.d(LOG_TAG, "Initialize ");

            mStatus = Status.initialize;
            try {
                if (mPayPoint.getDeviceName() == null) {
                    throw new ServiceNotInitializedException();
                }
                mPayPoint.connect();
            } catch (Exception ex) {
                onInitializeFailed(ex.getMessage());
            }
        }
    };

    // //////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // //////////////////////////////////////////////////////////////////////////////////////
    public PayPointService() {
        super();
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // Initialize
    // //////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy");
        // stop runs before super so pending posts and the library are released while the service
        // is still alive.
        stop();
        super.onDestroy();
    }

    public void stop() {
        Log.d(LOG_TAG, "stop");
        // A null token removes every pending post at once: initialize, timeout, stored job and
        // delayed failure reports.
        mHandler.removeCallbacksAndMessages(null);
        mPostponedTrn = null;
        if (mPayPoint != null) {
            mPayPoint.close();
            mPayPoint = null;
        }
    }

    /**
     * A device together with a library installs it, makes this service its listener, resets status
     * and starts connecting; errors from start are only printed. A null device closes and drops
     * the current library. A device with a null library leaves everything as it was.
     */
    public void onPayPointDeviceChanged(String newDevice, PayPoint newLibrary) {
        if (newDevice != null) {
            Log.d(LOG_TAG, "onPayPointDeviceChanged device=" + newDevice);

            if (newLibrary != null) {
                mPayPoint = newLibrary;
                mPayPoint.setListener(this);
                mPayPoint.setDeviceName(newDevice);

                mPayPoint.setup();
                mStatus = Status.idle;


                try {
                    start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mPayPoint != null) {
                mPayPoint.close();
                mPayPoint.setDeviceName("");
                mPayPoint = null;
            }
        }
    }

    /**
     * Refuses while a job is running; otherwise queues mInitialize, so the connect happens on the
     * handler thread after this call returns.
     */
    public void start() throws Exception {
        if (mStatus == Status.inTransaction) {
            throw new Exception(getString(R.string.Msg_PayPoint_Busy));
        }
        mHandler.post(mInitialize);
    }

    /**
     * Drops the timeout and any stored job; called after a cancel has run and when initialization
     * fails.
     */
    private void cancel() {
        mHandler.removeCallbacks(mTimeOutRunnable);

        if (mPostponedTrn != null) {
            mHandler.removeCallbacks(mPostponedTrn);
            mPostponedTrn = null;
        }
    }

    @Override
    public void resetData() {
        try {
            SharedPreferences prefs = getSharedPreferences("com_belvinia_verifonepayment_provider_config", Context.MODE_PRIVATE);
            prefs.edit().clear().apply();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the transaction only when the terminal is initialized and ready. A cancel runs even
     * when the terminal is busy; any other request is then refused as busy. While the last
     * transaction is being finished, the request is only stored: there is no reconnect and no
     * timeout.
     */
    private void performTransaction(final PayPointTransaction trn) {
        mPostponedTrn = null;
        // The type is reset only when no job is running, so a refused request cannot overwrite the
        // type of the job still in progress.
        if (mStatus != Status.inTransaction) {
            mCurrentTransactionType = PayPointTransaction.TransactionType.unknown;
        }

        if (mPayPoint == null) {
            onInitializeFailed(getString(R.string.Msg_PayPoint_Initializing_Failed));
            return;
        }

        try {
            if (mPayPoint.initialized) {
                if (mStatus ==  Status.terminalReady) {
                    mStatus = Status.inTransaction;
                    mCurrentTransactionType = trn.getTransactionType();
                    trn.run();
                    return;
                }else if ( trn.isCancel()){
                    mStatus = Status.terminalReady;
                    Log.d(LOG_TAG, "Proceed with cancel");
                    trn.run();
                    cancel();
                    return;
                } else {
                    // Refused as busy; the running transaction keeps its status.
                    mHandler.post(() -> onDisplayText(getString(R.string.Msg_PayPoint_Busy)));
                    mHandler.postDelayed(() -> {
                        if (mListener != null) {
                            ((Listener) mListener).onOperationFailed();
                        }
                    }, 1000);
                    return;
                }
            } else {
                // store transaction and reconnect
                mPostponedTrn = trn;
                if(mStatus != Status.inFinishLastTransaction){
                    mHandler.postDelayed(mTimeOutRunnable, 10000L);
                    start();
                    return;
                }
            }
        } catch (final Exception ex) {
            Log.d(LOG_TAG, "performPayPointTransaction failed : " + ex.getMessage());
            if (mPayPoint.initialized) {
                mStatus = Status.terminalReady;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDisplayText(ex.getMessage());
                }
            });
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        ((Listener) mListener).onOperationFailed();
                    }
                }
            }, 1000);
            ex.printStackTrace();
        }
    }

    /**
     * Each request method passes mPayPoint as it is now; if it is null, performTransaction reports
     * an initialize failure before the job could run.
     */
    public void payment(double paymentAmount) {
        performTransaction(new Purchase(mPayPoint, paymentAmount));
    }

    public void purchaseOffline(double paymentAmount, String authCode) {
        performTransaction(new PurchaseOffline(mPayPoint, paymentAmount, authCode));
    }

    public void refund(double refundAmount) {
        performTransaction(new Refund(mPayPoint, refundAmount));
    }

    public void cashBack(double amount, double cashBack) {
        performTransaction(new CashBack(mPayPoint, amount, cashBack));
    }

    public void reversal(double amount) {
        performTransaction(new Reversal(mPayPoint, amount));
    }

    public void administration(int Action) {
        // An action equal to the character '1' (code 49) builds a Cancel; every other code goes to
        // Administration unchanged.
        performTransaction(((Action == (int) '1') ? new Cancel(mPayPoint) : new Administration(mPayPoint, Action)));
    }

    /**
     * These four methods answer a keyboard prompt begun by onStartKeyboardInput by forwarding to
     * the library's callback.
     */
    public void confirmInput(String aInputString) {
        if (mKeyboardInputListener != null) {
            mKeyboardInputListener.onInputRequestConfirm(aInputString);
        }
    }

    public void cancelInput() {
        if (mKeyboardInputListener != null) {
            mKeyboardInputListener.onKeyboardInputCancel();
        }
    }

    public void inputTimeOut() {
        if (mKeyboardInputListener != null) {
            mKeyboardInputListener.onKeyboardInputTimeOut();
        }
    }

    public void abortInput() {
        if (mKeyboardInputListener != null) {
            mKeyboardInputListener.onKeyboardInputAbort();
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // PayPoint Interface
    // //////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onTerminalReady() {
        Log.d(LOG_TAG, "Terminal Ready");
        // Marks the terminal ready and stops the timeout and a reconnect still waiting to run. A
        // postponed transaction is set to inTransaction before it is posted, so its completion is
        // accepted.
        mPayPoint.initialized = true;
        mStatus = Status.terminalReady;

        mHandler.removeCallbacks(mTimeOutRunnable);
        mHandler.removeCallbacks(mInitialize);

        if (mPostponedTrn != null) {
            Log.d(LOG_TAG, "Post postponed transaction");
            mStatus = Status.inTransaction;
            mCurrentTransactionType = ((PayPointTransaction) mPostponedTrn).getTransactionType();
            mHandler.post(mPostponedTrn);
            mPostponedTrn = null;
        }
    }

    /**
     * Also reached from onTransactionComplete while initializing; unlike onTerminalReady, it
     * neither stops the timeout nor posts a stored job.
     */
    @Override
    public void onConnect() {
        Log.d(LOG_TAG, "Connected");
        mPayPoint.initialized = true;
        mStatus = Status.terminalReady;
    }

    @Override
    public void onDisconnect() {
        // Clearing initialized and going idle makes the next request store its job and reconnect.
        Log.d(LOG_TAG, "Disconnected");
        if (mPayPoint != null) {
            mPayPoint.initialized = false;
        }
        mStatus = Status.idle;
    }

    @Override
    public void onDisplayText(String text) {
        // Text is dropped while the library is not initialized; mPayPoint must be non-null here.
        if ((mListener != null) && (mPayPoint.initialized)) {
            ((Listener) mListener).onDisplayText(text);
        }
    }

    @Override
    public void onPrintText(String aText, boolean doFinalCut) {
        if ((mListener != null)) {
            ((Listener) mListener).onPrintText(aText, doFinalCut);
        }
    }

    @Override
    public void onStartKeyboardInput(int inputType, KeyboardInputListener keyboardInputListener) {
        // The listener gets only the input type; the library's callback is kept so the operator's
        // answer can be routed back.
        if (mListener != null) {
            ((Listener) mListener).onStartKeyboardInput(inputType);
        }
        mKeyboardInputListener = keyboardInputListener;
    }

    @Override
    public void onTransactionFailed(int reason, String errorText) {
        // Status returns to terminalReady only when the library is initialized; otherwise the
        // current status is kept.
        if (mPayPoint.initialized) {
            mStatus = Status.terminalReady;
        }

        if ((mListener != null)) {
            ((Listener) mListener).onOperationFailed();
        }
    }

    @Override
    public void onTransactionComplete(int cardIssuer, String data, byte responseCode) {
        Log.d(LOG_TAG, "onTransaction Complete, card Issuer id=" + cardIssuer + " responseCode=" + responseCode);

        // While initializing, this result serves as the connect check; during a job, it delivers
        // the result. In other states it is only logged.
        if (mStatus == Status.initialize) {
            // Only the exact pair issuer 0 and code 0x30 counts as connected; any other pair
            // leaves status at initialize.
            if ( cardIssuer == 0 && responseCode == (byte) 0x30) {
                onConnect();
            }

        } else if (mStatus == Status.inTransaction) {
            // Status returns to terminalReady only when a listener is bound; with none, status
            // stays inTransaction.
            if ((mListener != null)) {
                mStatus = Status.terminalReady;

            if (mCurrentTransactionType == PayPointTransaction.TransactionType.financial) {
	                // A financial job reports only codes 0x20 and 0x22; for any other code no
	                // listener method fires, though status is already terminalReady.
	                if (responseCode == 0x20 || responseCode == 0x22) {
	                    ((Listener) mListener).onOperationCompletedWithParams(cardIssuer, data, responseCode);
	                }
	            } else if (mCurrentTransactionType == PayPointTransaction.TransactionType.administrative) {
                    ((Listener) mListener).onOperationCompleted("", 0);
                }
            }
        }
    }

    @Override
    public void onTransactionComplete(String referenceNo, int fiscalAmount) {
        // A financial job reports reference and fiscal amount; an administrative one reports an
        // empty reference and 0.
        Log.d(LOG_TAG, "onTransaction Complete, reference id=" + referenceNo);

        if (mStatus == Status.inTransaction) {
            if ((mListener != null)) {
                mStatus = Status.terminalReady;

                if (mCurrentTransactionType ==  PayPointTransaction.TransactionType.financial) {
                    ((Listener) mListener).onOperationCompleted(referenceNo, fiscalAmount);
                } else if (mCurrentTransactionType == PayPointTransaction.TransactionType.administrative) {
                    ((Listener) mListener).onOperationCompleted("", 0);
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorText) {
        Log.d(LOG_TAG, "onError code:" + errorCode + " " + errorText);

        // Before initialization an error is only logged. Once initialized, a running job gets a
        // failure report 1 s later, and status becomes terminalReady in either case.
        if (mPayPoint.initialized){
            if (mStatus == Status.inTransaction) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        ((Listener) mListener).onOperationFailed();
                    }
                }
            }, 1000);
        }
            mStatus = Status.terminalReady;
        }
    }

    @Override
     public void SaveOrDeleteLastTender( boolean savePrefferedValue){
          if(mListener != null){
                ((Listener) mListener) .saveOrDeleteLastTender(savePrefferedValue);
          }
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // PayPoint Initialize Interface
    // //////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onTerminalConnectStarted(boolean initializeLastTransaction) {
        Log.d(LOG_TAG, "Started connection to terminal");
        // In inFinishLastTransaction, performTransaction stores requests without a timeout or
        // reconnect until onTerminalReady or onConnect changes the status.
        if(initializeLastTransaction){
            mStatus = Status.inFinishLastTransaction;
        }

        if ((mListener != null)) {
            ((Listener) mListener).onTerminalConnectionStarted();
        }
    }

    @Override
    public void onInitializeFailed(String errorText) {
        Log.d(LOG_TAG, "Initialize failed:" + errorText);

        // Going idle and calling cancel drops the stored job and its timeout before failure is
        // reported 1 s later.
        mStatus = Status.idle;
        cancel();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    ((Listener) mListener).onOperationFailed();
                }
            }
        }, 1000);
    }

	/*
     * *************************************************************************************** 
	 * @Name PayPoint Service Listener
	 * ************************************************************************************** 
	 */

    public interface Listener extends PaymentService.Listener {

        /**
         * This event happens during PayPoint initialization.
         */
        void onTerminalConnectionStarted();

        void onDisplayText(String text);

        void onPrintText(String aText, boolean doFinalCut);

        /**
         * The answer comes back through confirmInput, cancelInput, inputTimeOut or abortInput on
         * the service.
         */
        void onStartKeyboardInput(int inputType);

        /**
         * Payment operation is failed
         */
        void onOperationFailed();

        /**
         * Operation completed with operator reference number and fiscal number
         */

        void onOperationCompleted(String operatorReceipt, int fiscalNo);

        /**
         * Purchase completed, and return params
         */
        void onOperationCompletedWithParams(int cardIssuer, String authCode, byte responseCode);

        /**
         * Called from SaveOrDeleteLastTender with the library's flag unchanged.
         */
        void saveOrDeleteLastTender( boolean savePrefferedValue);
    }
}
