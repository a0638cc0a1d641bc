package com.belvinia.flatpay;

import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.Exceptions.ServiceNotInitializedException;
import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.flatpay.transaction.Administration;
import com.belvinia.flatpay.transaction.Cancel;
import com.belvinia.flatpay.transaction.Purchase;
import com.belvinia.flatpay.transaction.Refund;
import com.belvinia.flatpay.transaction.Transaction;

/**
 * Payment service connecting to a Flatpay device.
 * Actual interface to the Flatpay driver implementation is in the FlatPay class.
 * <p>
 * Once initialized, the connection state is reported using the listener onTerminalReady() callback.
 * <p>
 * A successful payment causes the listener onTransactionComplete() callback,
 * a failing payment causes the listener onTransactionFailed().
 * In both cases onOperationCompleted() is issued to the service listener.
 */
public class FlatPayService extends PaymentService implements FlatPay.Listener {

    private Status status; // Current status of operation
    private final String logTag = "FlatPayService"; // Log tag
    /**
     * new Handler() binds to the looper of the constructing thread, so every task posted below
     * runs on that thread.
     */
    private final Handler handler = new Handler();// Message queue handler for delayed messages & others
    private FlatPay flatPay; // The driver wrapper class
    private Transaction.TransactionType transactionType; // The current transaction type
    /**
     * Set on every performTransaction call and cleared once the transaction runs, is cancelled or
     * fails; onTerminalReady posts it and clears it.
     */
    private Transaction pendingTransaction;  // An pending transaction to be performed after terminal initialization



    /**
     * Service status
     */
    public enum Status {
        idle,               // Idle - no operation pending, refresh connection can be performed
        initialize,         // Initialize - connection is being established
        terminalReady,      // terminal connected and ready
        inTransaction       // performing a transaction
    }

    /**
     * Start in idle status and define the initialize task
     */
    public FlatPayService() {

        status = Status.idle;
        transactionType = Transaction.TransactionType.unknown;

        // Runs on the handler. A null device, or no FlatPay set (NullPointerException), ends in
        // onInitializeFailed; success is signalled later through onTerminalReady.
        initializeTask = new Runnable() {
            @Override
            public void run() {
                Log.d(logTag, "Initialize ");
                status = Status.initialize;
                try {
                    if (flatPay.getDevice() != null) {
                        flatPay.connect(); // Setup device
                    } else {
                        // No connection string - not allowed to initialize
                        throw new ServiceNotInitializedException(); // Ok not to log this
                    }
                } catch (Exception e) {
                    onInitializeFailed(e.getMessage());
                }
            }
        };
    }

    // Reports a failed operation after a timeout
    private void reportTimeout() {
        // Every failure path reports (false, ""); mListener must implement FlatPayService.Listener
        // or the cast throws ClassCastException.
        pendingTransaction = null;
        if(mListener != null) {
            ((FlatPayService.Listener) mListener).onOperationCompleted(false,"");
        }
    }

    // Reports a failed operation after initialize failed
    private void reportInitializeFailure() {
        if(mListener != null) {
            ((FlatPayService.Listener) mListener).onOperationCompleted(false,"");
        }
    }

    // Runs the timeout message to avoid transactions that are not responded to within timeout period.
    private final Runnable timeoutTask = () -> reportTimeout();

    // Reports a failed operation after a transaction failed to start
    private void reportTransactionFailure() {
        if(mListener != null) {
            ((FlatPayService.Listener) mListener).onOperationCompleted(false, "");
        }
    }

    // Initialise service Runnable is defined in constructor

    private Runnable initializeTask; // Initialize the driver as run by the message handler

    /**
     * onCreate, required in each Service implementation
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate");

    }

    /**
     * onDestroy, required in each Service implementation
     */
    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        stop();
        super.onDestroy();
    }

    // Perform transaction called from payment(), refund() and administration() methods.
    private void performTransaction(Transaction transaction) {
        // While the type is unknown, onTransactionComplete reports nothing; the real type is set
        // only when the transaction actually starts.
        transactionType = Transaction.TransactionType.unknown;
        pendingTransaction = transaction;
        if (flatPay != null) {
            try {
                // Not initialized: a 10 s failure timeout is armed and initialization started;
                // onTerminalReady cancels the timeout and runs the pending transaction.
                if (!flatPay.initialized) {
                    Log.d(logTag, "Not initialized");
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 10000); // Report initialize timeout after delay
                    // start() throws when status is inTransaction; the catch below then reports a
                    // failure.
                    start();
                } else if (status != Status.terminalReady || transaction.isCancel()) {
                    // A cancel never starts a transaction: its answer is ignored, so with nothing
                    // running the service would wait in inTransaction for good.
                    if (transaction.isCancel()) {
                        // cancel() below is this class's private method, which only removes
                        // timeoutTask.
                        status = Status.terminalReady; // Avoid timeout on cancel
                        pendingTransaction = null;
                        Log.d(logTag, "Proceed with cancel");
                        transaction.run();
                        cancel();
                    } else {
                        Log.d(logTag, "Terminal not ready");
                        // Initialized but not ready: the caller gets a failed completion after 1 s
                        // unless onTerminalReady arrives first and runs the pending transaction.
                        handler.removeCallbacks(timeoutTask);
                        handler.postDelayed(timeoutTask, 1000); // Check status
                    }
                } else { // All clear to perform transaction
                    status = Status.inTransaction;
                    pendingTransaction = null;
                    transactionType = transaction.getTransactionType();
                    transaction.run();
                }
            } catch (Exception e) {
                Log.d(logTag, "performTransaction failed : " + e.getMessage());
                // The failure text is posted first and the failed completion 1 s after it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDisplayText(getString(R.string.Msg_Transaction_Failed));
                    }
                });
                handler.postDelayed(() -> reportTransactionFailure(), 1000); // Report failed

                e.printStackTrace();
            }
        } else {
            // No FlatPay set: reported as an initialize failure, after the same 1 s delay.
            onInitializeFailed(getString(R.string.Msg_Initializing_Failed));
        }
    }

    private void cancel() {
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Called by the driver when the terminal is ready,<br>
     * if initialization fails onInitializeFailed(String message) is called. <br>
     */
    @Override
    public void onTerminalReady() {
        Log.d(logTag, "Terminal Ready");
        // If pending transaction, once ready run it
        flatPay.initialized = true;
        status = Status.terminalReady;
        handler.removeCallbacks(timeoutTask);// Cancel pending timeout message
        if (pendingTransaction != null) {
            transactionType = pendingTransaction.getTransactionType();
            status = Status.inTransaction;
            // Runs 200 ms later on the handler; a stop() within that time discards it.
            handler.postDelayed(pendingTransaction, 200);
            pendingTransaction = null; // Free memory
        }
    }

    /**
     * Called by FlatPay when the card handler displays text<br>
     * Ignored until initialized
     *
     * @param text to display
     */
    @Override
    public void onDisplayText(final String text) {
        if(mListener != null) {
            // Text arriving before the first onTerminalReady is dropped.
            if (flatPay.initialized) {
                ((FlatPayService.Listener) mListener).onDisplayText(text);
            }
        }
    }

    /**
     * Called when an operational error occurs
     *
     * @param message String The error message
     */
    @Override
    public void onError(String message) {
        Log.d(logTag, "onError: " + message);
        // Errors before initialization are only logged; after it, status returns to terminalReady,
        // with a failed completion 1 s later if a transaction was running.
        if (flatPay.initialized) {
            // If a transaction is in progress, report the failed operation after a delay
            if (status == Status.inTransaction) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            ((FlatPayService.Listener) mListener).onOperationCompleted(false,"");
                        }
                    }
                }, 1000);
            }
            status = Status.terminalReady;
        }
    }

    /**
     * start service method PaymentService, can get exception.
     */
    public void start() throws Exception {
        // Rejects a start while a transaction is running; otherwise initialization is queued, not
        // run inline.
        if (status == Status.inTransaction) {
            throw new Exception(getString(R.string.Msg_Busy));
        }
        handler.post(initializeTask);
    }

    /**
     * stop the service, called by PaymentService.
     */
    public void stop() {

        Log.d(logTag, "stop");
        // Clears every queued task, including timeouts, pending transaction runs and delayed
        // failure reports, so none fire after stop.
        handler.removeCallbacksAndMessages(null);
        if (flatPay != null) {
            flatPay.close();
            flatPay = null;
        }
    }

    /**
     * Called when initialize fails
     */
    @Override
    public void onInitializeFailed(String message) {
        Log.d(logTag, "Initialize failed:" + message);
        status = Status.idle;
        handler.removeCallbacks(timeoutTask);
        pendingTransaction = null;
        // Resets status to idle; the message is only logged, and the listener gets (false, "")
        // after 1 s.
        handler.postDelayed(() -> reportInitializeFailure(), 1000); // Report failed after delay

    }

    /**
     * Called when the flatpay device changes; a null device closes the current one
     */
    public void onFlatPayDeviceChanged(String device, FlatPay flatPay) {
        if (device != null) {
            Log.d(logTag, "onFlatPayDeviceChanged device=" + device);
            if (flatPay != null) {
                this.flatPay = flatPay;
                // The listener is set before setup(), and initialized is cleared before start()
                // queues initialization.
                this.flatPay.setListener(this);
                flatPay.setDevice(device);
                flatPay.setup();
                status = Status.idle;
                this.flatPay.initialized=false;
                try {
                    // start() throws only when inTransaction; the exception is printed and the new
                    // device is not initialized.
                    start(); // Run setup
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (this.flatPay != null) {
                this.flatPay.close();
                this.flatPay = null;
            }
        }
    }

    /**
     * Performs a payment
     */
    public void payment(double amount) {
        performTransaction(new Purchase(flatPay, amount));
    }

    // Asks Flatpay to perform refund
    public void refund(double amount) {
        performTransaction(new Refund(flatPay, amount));
    }

    /**
     * Reset service data method PaymentService
     */
    @Override
    public void resetData() {

    }

    /**
     * Perform administration calls
     *
     * @param selection 49 cancels, any other number is passed as administration type
     */
    public void administration(int selection) {
        // Selection 49 builds a Cancel, which performTransaction runs even when the terminal is
        // not ready.
        performTransaction(selection == 49 ? new Cancel(flatPay) : new Administration(flatPay, selection));
    }

    /**
     * Called by driver when printing
     */
    @Override
    public void onPrintText(final String text) {
        if(mListener != null) {
            ((FlatPayService.Listener) mListener).onPrintText(text);
        }
    }

    /**
     * Called by FlatPay when a transaction completes
     */
    @Override
    public void onTransactionComplete(final String receiptText) {
        Log.d(logTag, "onTransaction Complete, reference id="+receiptText);
        // Completions outside inTransaction are ignored. An unknown transactionType reports
        // nothing but still returns status to terminalReady.
        if (status == Status.inTransaction) {
            if (mListener != null) {
                if (transactionType == Transaction.TransactionType.financial) {
                    ((FlatPayService.Listener) mListener).onOperationCompleted(true, receiptText);
                } else if (transactionType == Transaction.TransactionType.administrative) {
                    ((FlatPayService.Listener) mListener).onOperationCompleted(true, "");
                }
            }
            status = Status.terminalReady;
        }
    }

    /**
     * Called by FlatPay when a transaction Failed
     */
    @Override
    public void onTransactionFailed(String text) {
        // Unlike onTransactionComplete, failure is reported whatever the status; status resets
        // only once initialized.
        if (flatPay.initialized) {
            status = Status.terminalReady;
        }
        if(mListener != null) {
            ((FlatPayService.Listener) mListener).onDisplayText(text);
            ((FlatPayService.Listener) mListener).onOperationCompleted(false,"");
        }
    }

    /**
     * The service interface listener
     */
    public interface Listener extends PaymentService.Listener {
        /**
         * Operation completed
         *
         * @param success        true if operation was successful
         * @param receiptText Payment reference receipt text
         */
        void onOperationCompleted(boolean success, String receiptText);

        /**
         * Called every time a message is  to be displayed
         *
         * @param message The message text
         */
        void onDisplayText(String message);

        /**
         * Called every time a message is  to be Printed
         *
         * @param text to print
         */
        void onPrintText(String text);
    }
}
