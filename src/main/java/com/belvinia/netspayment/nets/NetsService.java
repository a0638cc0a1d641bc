/*
 * Runs card-terminal transactions as an Android payment service. Each public request is wrapped in
 * a NetsTransaction and handed to performNetsTransaction. That method runs it at once only when
 * the link is initialized and the terminal has reported ready. Otherwise it parks it in
 * mPostponedTrn with a ten-second timeout. Terminal events arrive through the Nets.Listener
 * methods: onTerminalReady releases the parked transaction, while onTransactionStatus, onError and
 * onInitializeFailed report completion and return the status to idle. All deferred work goes
 * through one Handler, so stop and cancel can clear it.
 */
package com.belvinia.netspayment.nets;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.Exceptions.ServiceNotInitializedException;
import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.netspayment.ConnectionProtocolEnum;
import com.belvinia.netspayment.R;

public class NetsService extends PaymentService implements Nets.Listener
{
    /**
     * Callbacks the bound client receives; mListener from PaymentService is cast to this type
     * before every call.
     */
    public interface Listener extends PaymentService.Listener
    {
        void onDisplayText(String text);
        void onPrintText(String text);
        void onOperationCompleted(boolean success, String referenceId);
        void onOperationCompletedWithParams(boolean success, int cardIssuerId, String referenceId, String responseCode);
    }

    /**
     * Any status other than terminalReady, inTransaction included, causes a new non-cancel
     * transaction to be postponed.
     */
    public enum Status{
        idle,
        terminalReady,
        initialize,
        inTransaction
    }

    private final String    LOG_TAG = "NetsService";

    private Nets    mNets;
    /**
     * Holds at most one waiting transaction and a newer request overwrites it; onTerminalReady
     * casts it back to NetsTransaction, so only NetsTransaction objects may be stored here.
     */
    Runnable        mPostponedTrn = null;

    private Status  mStatus = Status.idle;
    /**
     * Decides how onTransactionStatus reads a result; it is reset to unknown at each new request,
     * so status reports are ignored until a transaction is actually started.
     */
    private NetsTransaction.TransactionType mCurrentTransactionType = NetsTransaction.TransactionType.unknown;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, and
     * every deferred step below runs on it in posting order.
     */
    final private Handler   mHandler = new Handler();
    /**
     * Fires ten seconds after a transaction is parked if onTerminalReady has not come; it drops
     * the parked transaction and reports failure with an empty reference.
     */
    final private Runnable  mTimeOutRunnable = () -> {
        if (mPostponedTrn != null){
           mHandler.removeCallbacks(mPostponedTrn);
           mPostponedTrn = null;
        }
        if (mListener != null) {
            ((Listener) mListener).onOperationCompleted(false, "");
        }
    };

    /**
     * Sets the status to initialize and connects; a missing device name or any exception from
     * connect is reported through onInitializeFailed instead of escaping the Handler.
     */
    private Runnable    mInitialize = new Runnable() {
        @Override
        public void run() {
            Log.d(LOG_TAG, "Initialize ");
            mStatus = Status.initialize;
            try{
                if (mNets.getNetsDeviceName() == null){
                    throw  new ServiceNotInitializedException();
                }
                mNets.connect();
            }catch (Exception ex){
                onInitializeFailed(ex.getMessage());
            }
        }
    };
//----------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
    }

//----------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onDestroy()
    {
        Log.d(LOG_TAG, "onDestroy");
        stop();
        super.onDestroy();
    }
//----------------------------------------------------------------------------------------------------------------------------
    public void stop(){
        Log.d(LOG_TAG, "stop");
        // Removing every callback with a null token also cancels a pending timeout, initialize
        // step or delayed failure report.
        mHandler.removeCallbacksAndMessages(null);
        mPostponedTrn = null;
        if (mNets != null) {
            mNets.close();
            mNets = null;
        }
    }
//----------------------------------------------------------------------------------------------------------------------------
    public void onNetsDeviceChanged(String device, ConnectionProtocolEnum connectionProtocol)
    {
        Log.d(LOG_TAG, "onNetsDeviceChanged device=" + device);

        // A non-null device closes and replaces the Nets object and starts initializing; null only
        // closes and discards the current one, so later requests fail through onInitializeFailed.
        if (device != null){
            if (mNets != null){
                mNets.close();
            }
            mNets = new Nets(this, connectionProtocol);
            mNets.setListener(this);
            mNets.setNetsDeviceName(device);
            mNets.setup();
            // Cleared so that requests arriving before onConnect are parked rather than run.
            mNets.initialized = false;
            try {
                start();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            if (mNets != null){
                mNets.close();
                mNets.setNetsDeviceName("");
                mNets = null;
            }
        }
    }

//----------------------------------------------------------------------------------------------------------------------------
    public void start() throws Exception
    {
        // Both steps are posted, so the message is shown first and connect runs later on the
        // Handler thread rather than inside the caller.
        mHandler.post(() -> onDisplayText(getString(R.string.Msg_Nets_Initializing)));
        mHandler.post(mInitialize);
    }
//----------------------------------------------------------------------------------------------------------------------------
    public void cancel(){
        // Drops only the waiting transaction and its timeout; a transaction already sent to the
        // terminal keeps going, and the listener is not told.
        mHandler.removeCallbacks(mTimeOutRunnable);
        if (mPostponedTrn != null){
            mHandler.removeCallbacks(mPostponedTrn);
            mPostponedTrn = null;
        }
    }

    @Override
    public void resetData()
    {
        try {
            // Clears the preference file that NetsProvider serves; failures are only printed.
            SharedPreferences cfg = getSharedPreferences(NetsProvider.PREFERENCES_NAME, MODE_PRIVATE);
            cfg.edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//----------------------------------------------------------------------------------------------------------------------------
    private void performNetsTransaction(final NetsTransaction trn)
    {
        // Resets the parked slot and the transaction type first, so a request that fails or waits
        // cannot leave an older transaction to be released.
        mPostponedTrn = null;
        mCurrentTransactionType = NetsTransaction.TransactionType.unknown;

        if (mNets == null) {
            onInitializeFailed(getString(R.string.Msg_Nets_InitializingFailed));
        }
        else {
            try{
                // Not yet connected: park the transaction, restart the ten-second timeout and
                // reconnect; onTerminalReady will release it.
                if (!mNets.initialized){
                    mPostponedTrn = trn;
                    mHandler.removeCallbacks(mTimeOutRunnable);
                    mHandler.postDelayed(mTimeOutRunnable, 10000);
                    start();
                    return;
                }

                // Connected but not ready: a cancel-type Administration runs straight away and
                // anything else waits. Every completion sets the status to idle, so each later
                // transaction waits for a fresh onTerminalReady.
                if (mStatus != Status.terminalReady) {
                    if (trn.isCancel()) {
                        Log.d(LOG_TAG, "Proceed with cancel");
                        // The transaction type stays unknown here, so onTransactionStatus reports
                        // nothing for this run.
                        trn.run();
                    }
                    else {
                        mPostponedTrn = trn;
                        mHandler.removeCallbacks(mTimeOutRunnable);
                        mHandler.postDelayed(mTimeOutRunnable, 10000);
                    }
                    return;
                }

                // Status and type are set before run so that the terminal's status callback is
                // matched to this transaction.
                mStatus = Status.inTransaction;
                mCurrentTransactionType = trn.getTransactionType();
                trn.run();
            }
            catch (final Exception e){
                Log.d(LOG_TAG, "performNetsTransaction failed : " + e.getMessage());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDisplayText(e.getMessage());
                    }
                });
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            ((Listener)mListener).onOperationCompleted(false, "");
                    }
                }, 1000);
                e.printStackTrace();
            }
        }
    }

//----------------------------------------------------------------------------------------------------------------------------
    public void payment(double amount)
    {
        performNetsTransaction(new Purchase(mNets, amount));
    }

//----------------------------------------------------------------------------------------------
   public void purchaseOffline(double amount, String authCode)
    {
        performNetsTransaction(new PurchaseOffline(mNets, amount, authCode));
    }

//----------------------------------------------------------------------------------------------
    public void refund(double amount)
    {
        performNetsTransaction(new Refund(mNets, amount));
    }

//----------------------------------------------------------------------------------------------
    public void cashBack(double tenderedAmount, double purchaseAmount)
    {
        // Turns the tendered amount into the cash-out part: 50.00 tendered on a 30.00 purchase
        // gives CashBack(20.00, 30.00).
        performNetsTransaction(new CashBack(mNets, tenderedAmount - purchaseAmount, purchaseAmount));
    }

    //----------------------------------------------------------------------------------------------
    public void reversal(double amount){
        performNetsTransaction(new Reversal(mNets, amount));
    }

//------------------------------------------------------------------------------------------------------------------------
    public void administration(int admCode)
    {
        performNetsTransaction(new Administration(mNets, admCode));
    }

//----------------------------------------------------------------------------------------------------------------------------
//region Events from Nets
    @Override
    public void onTerminalReady() {
        Log.d(LOG_TAG, "Terminal Ready");
        // Cancels the timeout even when nothing is parked. A parked transaction is posted rather
        // than run inline, and its status and type are set first so its result is recognized.
        mStatus = Status.terminalReady;
        mHandler.removeCallbacks(mTimeOutRunnable);

        if (mPostponedTrn != null) {
            Log.d(LOG_TAG, "Post postponed transaction");
            mStatus = Status.inTransaction;
            mCurrentTransactionType = ((NetsTransaction) mPostponedTrn).getTransactionType();
            mHandler.post(mPostponedTrn);
            mPostponedTrn = null;
        }
    }

    @Override
    public void onConnect() {
        Log.d(LOG_TAG, "Connected");
        if (mListener != null)
            ((Listener)mListener).onDisplayText("Nets Initialized");
        // Marks the link usable; requests that arrive now are still parked until the status
        // becomes terminalReady.
        mNets.initialized = true;
    }

    @Override
    public void onDisconnect() {
        Log.d(LOG_TAG, "Disconnected");
        if (mNets != null) {
            // Both flags drop, so the next request reconnects through start.
            mNets.initialized = false;
        }
        mStatus = Status.idle;
    }

    @Override
    public void onDisplayText(String text) {
        if (mListener != null)
            ((Listener)mListener).onDisplayText(text);
    }

    @Override
    public void onPrintText(String text) {
        if (mListener != null)
            ((Listener)mListener).onPrintText(text);
    }

    @Override
    public void onTransactionStatus(int result, int issuerId, String referenceId, String responseCode) {
        Log.d(LOG_TAG, "onTransaction Status code:" + result + " card Issuer id=" + issuerId + " responseCode=" + responseCode);

        // Results are read only while a transaction is marked in progress. For a financial one,
        // result 1 is skipped and the transaction stays open. Result 0 reports success with the
        // reference. Any other value reports failure with the issuer and response code. An
        // administrative one succeeds only on result 1.
        if (mStatus == Status.inTransaction && mListener != null) {
            if (mCurrentTransactionType == NetsTransaction.TransactionType.financial) {
                if (result != 1) {
                    if (result == 0)
                        ((Listener)mListener).onOperationCompleted(true, referenceId);
                    else
                        ((Listener)mListener).onOperationCompletedWithParams(false, issuerId, referenceId, responseCode);
                    mStatus = Status.idle;
                }
            }
            else if (mCurrentTransactionType == NetsTransaction.TransactionType.administrative) {
                ((Listener)mListener).onOperationCompleted(result == 1, "");
                mStatus = Status.idle;
            }
        }
    }

    @Override
    public void onError(int errorCode, final String errorMessage) {
        Log.d(LOG_TAG, "onError code:" + errorCode + " " + errorMessage);
        // Resets to idle, posts the message, then reports failure one second later so the message
        // is posted before completion.
        mStatus = Status.idle;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onDisplayText(errorMessage);
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    ((Listener)mListener).onOperationCompleted(false, "");
            }
        }, 1000);
    }

    @Override
    public void onStdRespReceived() {
        Log.d(LOG_TAG, "Std Resp received");
    }

    @Override
    public void onInitializeFailed(final String message) {

        Log.d(LOG_TAG, "Initialize failed:" + message);
        // Same idle reset and delayed failure as onError; it is reached from mInitialize and from
        // requests made while no Nets object exists.
        mStatus = Status.idle;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onDisplayText(message);
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    ((Listener)mListener).onOperationCompleted(false, "");
            }
        }, 1000);
    }
//endregion
}
