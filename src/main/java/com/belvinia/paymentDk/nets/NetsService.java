/*
 * Runs a payment terminal as an Android service. Each public start method wraps its amounts in a
 * transaction object and hands it to performTransaction. That method runs the transaction at once
 * only when the terminal has reported ready; otherwise it starts initialization or parks the
 * transaction in pendingTransaction with a 10-second timeout. One NetsState field tracks progress,
 * and the device callbacks move it along and release the parked transaction. Results and display
 * and print text go to the inherited listener, cast to NetsListener, and all deferred work runs
 * through a single Handler that stop() empties before closing the device.
 */
package com.belvinia.paymentDk.nets;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.exceptions.DeviceNotReadyException;
import com.belvinia.paymentDk.PaymentServiceBase;
import com.belvinia.paymentDk.res.MessageIds;

public class NetsService extends PaymentServiceBase implements NetsEventSource.NetsEventListener, NetsDevice.NetsDeviceListener
{
    private final String logTag = "NetsService";
    // We try postpone transaction until a 'Terminal Ready' has returned
    Runnable pendingTransaction = null;


    /**
     * Usual cycle: idle, then initialize when initializeRunnable runs, terminalReady on
     * onTerminalReady, inTransaction when a transaction starts, and back to idle after a final
     * result, a failed initialization or a disconnect.
     */
    public enum NetsState{
        idle,
        terminalReady,
        initialize,
        inTransaction
    }

    private NetsState state = NetsState.idle;

    /* (non-Javadoc)
  * @see android.app.Service#onCreate()
  */
    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(logTag, "onCreate");
    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        stop();
        super.onDestroy();
    }


    public NetsService() {

    }

    /**
     * Kind of the running transaction; onTransactionResult reads it to decide what a status code
     * means, and it stays unknown while a transaction is only waiting.
     */
    private NetsTransaction.TransactionType transactionType = NetsTransaction.TransactionType.unknown;

    /**
     * Replaced by setDevice and set to null by stop or setDevice(null); performTransaction reports
     * an initialization failure while it is null.
     */
    private NetsDevice device;

    public interface NetsListener extends PaymentServiceListener {
        void onPrintText(String text);

        void onDisplayText(String text);

        void onOperationCompleted(boolean completed);

        void onOperationCompletedWithParams(boolean completed, int cardIssuerID, String cardNumber);
    }

    private final Handler handler = new Handler();

    /**
     * Fires 10 seconds after a transaction was parked unless onTerminalReady removed it first. It
     * drops the parked transaction so it can no longer run and reports failure, but leaves state
     * unchanged.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run()
        {
            if (pendingTransaction != null)
            {
                handler.removeCallbacks(pendingTransaction);
                pendingTransaction = null;
            }

            if (listener != null)
            {
                ((NetsListener) listener).onOperationCompleted(false);
            }
        }
    };

    private void performTransaction(NetsTransaction trx)
    {
        // A new request replaces any transaction still waiting, and the type stays unknown unless
        // this one actually starts.
        pendingTransaction = null;
        transactionType = NetsTransaction.TransactionType.unknown;

        if (device == null) {
            onInitializeFailed(getString(MessageIds.Msg_Nets_InitializingFailed));
            return;
        }

        try {

            if (!device.connected){
                // There has been no connect. Post the transaction until connected (onConnect).
                // Throws Msg_Nets_Busy unless state is idle; the catch below then shows the
                // message and reports failure.
                startInitialization();
                pendingTransaction = trx;
                // The timeout is scheduled only after startInitialization returned without
                // throwing.
                handler.postDelayed(timeoutRunnable, 10000);
            }
            else
            if(state != NetsState.terminalReady){

                if (trx.isCancel()) {
                    // We found cancel. Hope we can cancel something that is running.
                    Log.d(logTag, "Proceed with cancel");
                    // A cancel runs directly on the calling thread, and state and transactionType
                    // stay as they are.
                    trx.run();
                } else {
                    // If "Terminal Ready" we are all set. If in some other state we have to wait.
                    pendingTransaction = trx;
                    handler.postDelayed(timeoutRunnable, 10000);
                }
            }
            else {

                // State is set before run() so that onTransactionResult accepts a result even if
                // it arrives during the call; run() executes synchronously on the caller's thread.
                state = NetsState.inTransaction;
                transactionType = trx.getTransactionType();

                trx.run();
            }

        }
        catch (final Exception ex) {
            Log.d(logTag, "performNetsTransaction failed : " + ex.getMessage());
            // The message is shown first and the failure is reported one second later, as in
            // onInitializeFailed.
            handler.post(new Runnable() {
                @Override
                public void run() { displayText(ex.getMessage());
                }
            });
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (listener != null)
                        ((NetsListener) listener).onOperationCompleted(false);
                }
            }, 1000);

            ex.printStackTrace();
        }
    }

    @Override
    public void onTerminalReady() {
        Log.d(logTag, "Terminal Ready");
        state = NetsState.terminalReady;
        // Removes every posted copy of the timeout, since performTransaction may have scheduled it
        // more than once.
        handler.removeCallbacks(timeoutRunnable);
        if (pendingTransaction != null) {
            Log.d(logTag, "Post postponed transaction");
            state = NetsState.inTransaction;
            // The cast holds because this class only stores NetsTransaction objects in
            // pendingTransaction.
            transactionType = ((NetsTransaction)pendingTransaction).getTransactionType();
            // Posted rather than run, so it executes after this callback returns; once the field
            // is cleared, cancelPendingTransaction can no longer remove it.
            handler.post( pendingTransaction);
            pendingTransaction = null;
        }
    }

    public void startPurchase(double total)
    {
        performTransaction(new SaleTransaction(device, total));
    }
    public void startPurchaseWithTip(double total, double tip)
    {
        // The total includes the tip: total 110 and tip 10 give an amount of 100 and a tip of 10.
        performTransaction(new TipTransaction(device, total - tip, tip));
    }


    public void startReferenceTransaction(double amount, String originalTransactionNumber) {
        performTransaction(new ReferenceTransaction(device, amount, originalTransactionNumber));
    }

    public void startReversal(int originalTrxID) {
        performTransaction(new ReversalTransaction(device, originalTrxID));
    }

    @Override
    public void onTransactionResult(int transactionType, int cardIssuer, String cardNumber) {

         Log.d(logTag, "onTransaction Status code:" + transactionType + " card Issuer id=" + cardIssuer + " responseCode=" + cardNumber);
        // The parameter transactionType is a status code that hides the field;
        // this.transactionType is the running transaction's kind. Without a listener the result is
        // ignored and state stays inTransaction.
        if (state == NetsState.inTransaction) {
            if (listener != null)
        {
            if (this.transactionType == NetsTransaction.TransactionType.financial)
            {
                // Status 1 leaves the financial transaction open
                if (transactionType != 1)
                {
                    // For a financial transaction, status 0 reports success and goes idle. Any
                    // status other than 0 or 1, say 5, reports failure with the card issuer and
                    // number.
                    if (transactionType == 0)
                    {
                        ((NetsListener) listener).onOperationCompleted(true);
                    }
                    else
                    {
                        ((NetsListener) listener).onOperationCompletedWithParams(false, cardIssuer, cardNumber);
                    }
                    state = NetsState.idle;
                }
            } else
            if (this.transactionType == NetsTransaction.TransactionType.administrative)
            {
                ((NetsListener) listener).onOperationCompleted(transactionType == 1);
                state = NetsState.idle;
            }
        }
        }
    }

    @Override
    public void onError(int errorFlags, String errorText) {
        // Errors are only logged; state and any parked transaction are untouched, so a waiting
        // transaction still ends by onTerminalReady or its timeout.
        Log.d(logTag, "onError code:" + errorFlags + " " + errorText);
    }

    @Override
    public void onInitializeFailed(final String message)
    {
        Log.d(logTag, "Initialize failed:" + message);
        // Going back to idle lets a later startInitialization proceed instead of throwing busy.
        state = NetsState.idle;
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayText(message);
            }
        });

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listener != null)
                    ((NetsListener) listener).onOperationCompleted(false);
            }
        }, 1000);
    }

    @Override
    public void clearSavedConfig()
    {
        try {
            SharedPreferences appSharedPrefs = getSharedPreferences("com_belvinia_paymentDk_nets_NetsProvider_Config", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
            // commit() writes synchronously, so the private preferences file is empty when this
            // returns.
            prefsEditor.clear().commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void startRefund(double total)
    {
        performTransaction(new RefundTransaction(device, total));
    }

    @Override
    public void displayText(String text)
    {
        if (listener != null)
            ((NetsListener)listener).onDisplayText(text);
    }

    @Override
    public void onConnected() {
        Log.d(logTag, "Connected");
        if (listener != null)
            ((NetsListener)listener).onDisplayText("Nets Initialized");
        // performTransaction checks this flag to choose between starting initialization and
        // waiting for terminal ready.
        device.connected = true;
    }

    public void startCompletion(double amount) {
        performTransaction(new CompletionTransaction(device, amount));
    }

  @Override
    public void printText(String text)
    {
        if (listener != null)
            ((NetsListener)listener).onPrintText(text);
    }

    @Override
    public void onDisconnected() {
        Log.d(logTag, "Disconnected");
        if (device != null)
            device.connected = false;

        // We are in idle state since we are not connected.
        state = NetsState.idle;
    }

    public void setDevice(String deviceId) {

        Log.d(logTag, "onNetsDeviceChanged device=" + deviceId);

        if (deviceId != null) {
            // The previous device is closed before its replacement is built.
            if (device != null)
                device.close();
            device = new NetsDevice(this);
            device.setListener(this);
            device.setDeviceId(deviceId);

            // Open logical connection to device
            device.open();
            // Stays false until onConnected, so transactions wait or trigger initialization until
            // then.
            device.connected = false;
            // The state was the old device's, so it is reset: initialization is not refused as busy.
            state = NetsState.idle;

            try {
                // Start actual connection ("Initialize()")
                startInitialization();
            }
            catch (Exception ex )
            {
                // Only a synchronous throw from startInitialization lands here, and nothing is
                // reported to the listener; failures inside initializeRunnable go through
                // onInitializeFailed.
                ex.printStackTrace();
            }
        }
        else
        {
            if (device != null) {
                device.close();
                device.setDeviceId("");
                device = null;
            }
        }
    }

    @Override
    public void onStdResponse() {

        Log.d(logTag, "Std Resp received");
    }

    public void stop() {

        Log.d(logTag, "stop");
        // Passing null removes every posted runnable and message: the timeout, a parked
        // transaction, queued initialization and the delayed failure reports.
        handler.removeCallbacksAndMessages(null);
        pendingTransaction = null;
        if (device != null) {
            device.close();
            device = null;
        }
    }

    public void startInitialization() throws Exception
    {
        // State only changes to initialize once initializeRunnable actually runs on the handler,
        // not here.
        if (state != NetsState.idle) throw new Exception(getString(MessageIds.Msg_Nets_Busy));
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayText(getString(MessageIds.Msg_Nets_Initializing));
            }
        });

        // Both posts go to the same handler, so the initializing message is shown before
        // initialization begins.
        handler.post(initializeRunnable);
    }
    private Runnable initializeRunnable = new Runnable() {
        @Override
        public void run()
        {
            Log.d(logTag, "Initialize ");
            // Register to get terminal events (onTerminalReady, etc)
            NetsEventSource.register(NetsService.this);

            state = NetsState.initialize;

            try {

                // Have we got hold of terminal yet
                if (device.getTerminal() == null)
                    throw new DeviceNotReadyException();

                // Initialize will call back "onTerminalReady" when actually connected.
                device.initialize();
            }
            catch(Exception ex){
                // Covers DeviceNotReadyException when no terminal is available yet and any
                // exception from initialize(); state goes back to idle and failure follows after
                // one second.
                onInitializeFailed(ex.getMessage());
            }
        }
    };

    public void cancelPendingTransaction()
    {
        // Removes only the timeout and a transaction still parked; nothing is reported to the
        // listener and state is kept. A transaction already posted by onTerminalReady is no longer
        // referenced here, so it still runs.
        handler.removeCallbacks(timeoutRunnable);
        if (pendingTransaction != null) {
            handler.removeCallbacks(pendingTransaction);
            pendingTransaction = null;
        }
    }

}
