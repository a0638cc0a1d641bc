/*
 * Android service that drives one ZvtTerminal through the ZvtState steps and reports to the bound
 * listener, cast to ZvtCallback. Each public operation wraps a command and passes it to
 * performTransaction. If the terminal is not yet initialized, the command is stored, a 10 second
 * pollRunnable is armed and initialization is posted; onTerminalReady cancels the poll and replays
 * the command 200 ms later. Terminal events arrive through the ZvtTerminal.Listener methods and
 * return the state to terminalReady. All delayed work and reports share one Handler, which
 * shutdownDevice empties.
 */
package com.belvinia.zvtpayment.zvt;

import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.ecroandroid.R;
import com.belvinia.zvtpayment.zvt.commands.ZvtAdministration;
import com.belvinia.zvtpayment.zvt.commands.ZvtCashBack;
import com.belvinia.zvtpayment.zvt.commands.ZvtCommand;
import com.belvinia.zvtpayment.zvt.commands.ZvtEndOfDay;
import com.belvinia.zvtpayment.zvt.commands.ZvtPurchase;
import com.belvinia.zvtpayment.zvt.commands.ZvtRefund;
import com.belvinia.zvtpayment.zvt.commands.ZvtReversal;

import core.lib.base.exceptions.NoDeviceException;

public class ZvtService extends PaymentService implements ZvtTerminal.Listener {

    private final String tag = "ZvtService";
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the service; all deferred init, replays and failure reports run there.
     */
    private final Handler handler = new Handler();
    /**
     * Posted when an operation meets an uninitialized terminal. It drops the stored command and
     * reports failure unless onTerminalReady or a cancel removes it first.
     */
    private final Runnable pollRunnable = () -> {
        transaction = null;
        reportPollFailure();
    };
    /**
     * Stays null until setZvtTerminal attaches a device; commands are then built with a null
     * terminal and performTransaction reports a missing device.
     */
    private ZvtTerminal zvtTerminal;
    private ZvtState state = ZvtState.idle;
    /**
     * Reset to unknown by every performTransaction and set only when a command actually starts
     * from terminalReady; onTransactionComplete uses it to decide what to report.
     */
    private ZvtCommand.Type transactionType = ZvtCommand.Type.unknown;
    /**
     * Non-null only while a command waits for initialization; it is cleared when the command runs
     * or is rejected, when the poll expires and when initialization fails.
     */
    private ZvtCommand transaction; // this runnable contains the executable for a ZVT command

    private void cancelPoll() {
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Posted by initializeDevice. A terminal without a connection raises NoDeviceException, and
     * any exception from initialize ends in onInitializeFailed; readiness arrives separately
     * through onTerminalReady.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "Initialize ");
            state = ZvtState.initialize;
            try {
                if (zvtTerminal.getConnection() == null) {
                    throw new NoDeviceException();
                }
                zvtTerminal.initialize();
            } catch (Exception ex) {
                // the initialize function could not be executed
                onInitializeFailed(ex.getMessage());
            }
        }
    };

    private void performTransaction(ZvtCommand zvtCommand) {
        transactionType = ZvtCommand.Type.unknown;
        // save this transaction as ZVT runnable : the class will be pushed in the handler again if needed
        transaction = zvtCommand;
        // onInitializeFailed drops the stored command and reports failure 1 second later.
        if (zvtTerminal == null) {
            onInitializeFailed(getString(R.string.perf_no_device));
            return;
        }
        try {
            if (!zvtTerminal.initialized) {
                Log.d(tag, "Not initialized");
                // Example: a purchase before initialization is stored and init is posted. If
                // onTerminalReady comes within 10 seconds, the poll is removed and the purchase
                // re-enters here 200 ms later and runs; otherwise pollRunnable drops it and
                // reports failure.
                handler.postDelayed(pollRunnable, 10 * 1000); // wait 10 secs
                initializeDevice();
            } else {
                if (state != ZvtState.terminalReady) {
                    // in any state other than ready you can only open transaction if the zvt command is a cancel
                    if (zvtCommand.isCancel()) {
                        state = ZvtState.terminalReady;
                        Log.d(tag, "Proceed with cancel");
                        transaction = null;
                        zvtCommand.run();
                        cancelPoll();
                    } else {
                        transaction = null;
                        throw new Exception(getString(R.string.perf_transaction_in_progress));
                    }
                } else {
                    // State and type are set before run so that completion or error callbacks find
                    // the transaction in progress.
                    state = ZvtState.inTransaction;
                    transactionType = zvtCommand.getType();
                    transaction = null;
                    zvtCommand.run();
                }
            }
        } catch (Exception e) {
            Log.d(tag, "performTransaction failed : " + e.getMessage());
            // Both the busy text and the failure report are posted, so the listener gets them
            // after this method returns, the failure 1 second after the text.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDisplayText(getString(R.string.perf_device_busy));
                }
            });
            handler.postDelayed(() -> reportFailedOperation(), 1000);

            e.printStackTrace();
        }
    }

    /**
     * Like reportRetryFailure and reportPollFailure below, it reads mListener once and sends a
     * failure with an empty reference if a listener is attached.
     */
    private void reportFailedOperation() {
        PaymentService.Listener callback = mListener;
        if (callback != null) {
            ((ZvtCallback) callback).onOperationCompleted(false, "");
        }
    }

    private void reportRetryFailure() {
        PaymentService.Listener callback = mListener;
        if (callback != null) {
            ((ZvtCallback) callback).onOperationCompleted(false, "");
        }
    }

    private void reportPollFailure() {
        PaymentService.Listener callback = mListener;
        if (callback != null) {
            ((ZvtCallback) callback).onOperationCompleted(false, "");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(tag, "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy");
        shutdownDevice();
        super.onDestroy();

    }

    /**
     * A null device detaches and disconnects the current terminal; a non-null device with a null
     * terminal changes nothing. A different terminal replaces and disconnects the old one, and the
     * state is reset to idle first, so initializeDevice's in-transaction check cannot throw here.
     */
    public void setZvtTerminal(String device, ZvtTerminal terminal) {
        if (device != null) {
            Log.d(tag, "onZvtDeviceChanged device=" + device);
            if (terminal != null) {
                if (zvtTerminal != null && zvtTerminal != terminal) {
                    zvtTerminal.disconnect();
                }

                // Add the callback here on every connect!
                zvtTerminal = terminal;
                zvtTerminal.setListener(this);
                zvtTerminal.setDeviceName(device);
                zvtTerminal.connect();
                // This will force a reinitialization
                state = ZvtState.idle;
                try {
                    initializeDevice();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            if (zvtTerminal != null) {
                zvtTerminal.disconnect();
                zvtTerminal = null;
            }
        }
    }


    public void purchase(double amount) {
        performTransaction(new ZvtPurchase(zvtTerminal, amount));
    }

    public void refund(double amount) {
        performTransaction(new ZvtRefund(zvtTerminal, amount));
    }

    public void reversal(double amount) {
        performTransaction(new ZvtReversal(zvtTerminal, amount));

    }

    /**
     * '0' is a char literal, so the int comparison matches code 48.
     */
    public void administrate(int operationType) {
        // '0' (day close) is routed to ZvtEndOfDay; every other code goes to ZvtAdministration unchanged.
        if (operationType == '0') {
            performTransaction(new ZvtEndOfDay(zvtTerminal));
        } else {
            performTransaction(new ZvtAdministration(zvtTerminal, operationType));
        }
    }

    public void cashBack(double tenderAmount, double purchaseAmount) {
        performTransaction(new ZvtCashBack(zvtTerminal, tenderAmount, purchaseAmount));
    }

    @Override
    public void resetData() {
    }

    /**
     * Only posts initRunnable, so initialization never starts before this call returns; during a
     * transaction it throws instead.
     */
    public void initializeDevice() throws Exception {
        if (state == ZvtState.inTransaction) {
            throw new Exception(getString(R.string.perf_transaction_in_progress));
        }
        handler.post(initRunnable);
    }

    public void shutdownDevice() {
        Log.d(tag, "stop");
        // Removing every callback drops a pending poll, init, replay and delayed report, so
        // nothing is reported after shutdown.
        handler.removeCallbacksAndMessages(null);
        if (zvtTerminal != null) {
            zvtTerminal.disconnect();
            zvtTerminal = null;
        }
    }

    @Override
    public void onTerminalReady() {
        Log.d(tag, "Terminal Ready");
        zvtTerminal.initialized = true;
        state = ZvtState.terminalReady;
        handler.removeCallbacks(pollRunnable); // no more poll
        if (transaction != null) {
            final ZvtCommand pending = transaction;
            handler.postDelayed(() -> performTransaction(pending), 200);
        }
    }

    @Override
    public void onInitializeFailed(String message) {
        Log.d(tag, "Initialize failed:" + message);
        state = ZvtState.idle;
        cancelPoll();
        transaction = null;
        handler.postDelayed(() -> reportRetryFailure(), 1000);
    }

    @Override
    public void onError(String message) {
        Log.d(tag, "onError: " + message);
        if (zvtTerminal.initialized) {
            if (state == ZvtState.inTransaction) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            ((ZvtCallback) mListener).onOperationCompleted(false, "");
                        }
                    }
                }, 1000);
            }
            state = ZvtState.terminalReady;
        }
    }

    @Override
    public void onTransactionComplete(String referenceId) {
        Log.d(tag, "onTransaction Complete, reference id=" + referenceId);
        if (state == ZvtState.inTransaction) {
            state = ZvtState.terminalReady;
            PaymentService.Listener callback = mListener;
            if (callback != null) {
                if (transactionType == ZvtCommand.Type.financial) {
                    ((ZvtCallback) callback).onOperationCompleted(true, referenceId);
                } else if (transactionType == ZvtCommand.Type.administrative) {
                    ((ZvtCallback) callback).onOperationCompleted(true, "");
                }
            }
        }
    }

    @Override
    public void onZvtDisplay(String text) {
        if (zvtTerminal.initialized) {
            state = ZvtState.terminalReady;
        }
        PaymentService.Listener callback = mListener;
        if (callback != null) {
            ((ZvtCallback) callback).onDisplayText(text);
            ((ZvtCallback) callback).onOperationCompleted(false, "");
        }
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDisplayText(String text) {
        PaymentService.Listener callback = mListener;
        if (callback != null) {
            if (zvtTerminal.initialized) {
                ((ZvtCallback) callback).onDisplayText(text);
            }
        }
    }

    @Override
    public void onPrintText(String receiptText) {
        PaymentService.Listener callback = mListener;
        if (callback != null) {
            ((ZvtCallback) callback).onPrintText(receiptText);
        }
    }

    public enum ZvtState {
        idle,
        initialize,
        terminalReady,
        inTransaction
    }

    /**
     * The service casts mListener to this interface, so the listener registered with it must
     * implement it, as ZvtClient does.
     */
    public interface ZvtCallback extends PaymentService.Listener {
        /**
         * Called when a ZVT operation completes.
         *
         * @param referenceId The ReferenceID of this transaction
         */
        void onOperationCompleted(boolean success, String referenceId);

        void onDisplayText(String text);

        void onPrintText(String receiptText);
    }
}
