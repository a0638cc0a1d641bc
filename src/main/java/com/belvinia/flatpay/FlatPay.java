package com.belvinia.flatpay;

import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback;
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener;

import java.util.Properties;

/**
 * This class wraps around the FlatPay API (Comm etc)
 * The listener callbacks from Comm are redirected to callbacks on this class.
 */
public class FlatPay {

    public final String LOG_TAG = "FlatPay";
    private Listener listener;
    private Comm comm;

    // Constructor where parameters are set and passed to the Comm class
    public FlatPay(Context context, String terminal) {
        // connectionCallback is declared below, but as an instance field initializer it is already
        // set before this constructor body runs, so Comm never receives null.
        comm=new Comm(context, connectionCallback,terminal);
    }
    /**
     * Neither constructor sets terminal; getDevice() returns null until setDevice() is called.
     */
    private String terminal;
    /**
     * Starts false; FlatPayService sets it in onTerminalReady, and FlatPay itself never changes
     * it.
     */
    public boolean initialized;


    String getDevice() {
        return terminal;
    }

    void setDevice(String terminal) {
        this.terminal=terminal;
    }

    // Define callbacks that will be passed to the API
    // FlatPay is only interested in some of the callbacks and passes them to the Listener interface
    private IConnectionProtocolCallback connectionCallback = new IConnectionProtocolCallback() {
        @Override
        public void connectCallback() {
        }

        @Override
        public void disconnectCallback() {
        }

        @Override
        public void onErrorCallback(int executionID, String errorMessage) {
            Log.d(LOG_TAG, "Error: " + errorMessage);
            if (listener != null) {
                listener.onError(errorMessage);
            }
        }

        @Override
        public void displayTextCallback(String displayText) {
            Log.d(LOG_TAG, "Display: " + displayText);
            if (listener != null) {
                listener.onDisplayText(displayText);
            }
        }

        @Override
        public void printerTextCallback(String printText, boolean isPrintEndOfReceipt) {
            // isPrintEndOfReceipt is not forwarded; the listener sees only the text.
            Log.d(LOG_TAG, "Print: " + printText);
            if (listener != null) {

                listener.onPrintText(printText);
            }
        }

        @Override
        public void startKeyboardInputCallBack(int executionID, KeyboardInputListener keyboardInputListener) {
        }

        @Override
        public void trxFailed(String trxStatus) {
            Log.d(LOG_TAG, "TrxStatus: " + trxStatus);
            if (listener != null) {
                // A failure is passed twice: first as display text, then as the failure reason.
                listener.onDisplayText(trxStatus);
                listener.onTransactionFailed(trxStatus);
            }
        }

        @Override
        public void trxComplete(String receipt, int trxCode) {
            // The receipt string is forwarded as the transaction reference; trxCode is ignored.
            Log.d(LOG_TAG, "TrxStatus:  completed, refId: " + receipt);
            if (listener != null) {
                listener.onTransactionComplete(receipt);
            }
        }

        @Override
        public void trxComplete(int trxStatus, String customerReceipt, byte receiptNumber) {

        }

        @Override
        public void SaveOrDeleteLastTender(boolean isSave) {
        }

        @Override
        public void onTerminalConnectStarted(boolean isConnect) {

        }


        @Override
        public void cannotConnectCallback(String terminalError) {
            Log.d(LOG_TAG, "Cannot connect: " + terminalError);
            if (listener != null) {
                listener.onInitializeFailed(terminalError);
            }
        }

        public void onAppBringToForeground() {

        }

        @Override
        public void onTerminalReady() {
            Log.d(LOG_TAG, "Terminal Ready");
            if (listener != null) {
                listener.onTerminalReady();
            }
        }


    };

    /**
     * Constructor for a connection configured by properties
     */
    public FlatPay(final Context context, final String serialNumber, final String username, final String password, final String currency) {
        Properties properties = buildProperties(serialNumber, username, password, currency);

        comm=new Comm(context,properties, connectionCallback);

    }

 
    /**
     * Null arguments are left out rather than stored, because Properties rejects null values.
     */
    private Properties buildProperties(final String serialNumber, final String username, final String password, final String currency) {
        Properties myProperties = new Properties();
        if (serialNumber != null) {
            myProperties.put("serial_number", serialNumber);
        }
        if (username != null) {
            myProperties.put("user_name", username);
        }
        if (password != null) {
            myProperties.put("password", password);
        }
        if (currency != null) {
            myProperties.put("currency", currency);
        }
        return myProperties;
    }

    /**
     * Perform a Administration transaction.
     *
     * @param transactionType the transaction type for the Administration functions integer.
     */
    public void administration(int transactionType) {
        comm.administration(transactionType);
    }

    /**
     * Perform cancel on the current processing transaction
     */
    public void cancel() {
        comm.cancel();
    }

    /**
     * Close the connection to the external device (Terminal)
     */
    public void close() {
        Log.d(LOG_TAG, "Closing ..");
        comm.close();
    }


    /**
     * Connect to the external device (Terminal)
     */
    public void connect() {
        comm.connect();
    }


    /**
     * Start a payment transaction
     *
     * @param amount The amount to pay
     */
    public void payment(double amount) {
        // Rounding matters: 19.99 * 100 is 1998.9999999999998 as a double, which rounds to 1999
        // where truncation would give 1998. Amounts above 21474836.47 do not fit the int cast.
        int valueInPence = (int) Math.round(amount * 100.0d);
        comm.purchase(valueInPence);
    }

    /**
     * Start a refund transaction
     *
     * @param amount The amount to refund
     */
    public void refund(double amount) {
        // Same conversion as payment(), so 5.5 becomes 550.
        int valueInPence = (int) Math.round(amount * 100.0d);
        comm.returnOfGoods(valueInPence);
    }

    /**
     * Set listener to receive messages
     *
     * @param listener Listener to receive messages
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * set terminal in setting using setup().
     */
    public void setup() {
        // Passes the stored terminal, which Comm.setup ignores; only the callback is attached.
        comm.setup(terminal);
    }

    /**
     * Interface for receiving messages
     */
    public interface Listener {
        void onTerminalReady();

        void onInitializeFailed(String message);


        void onTransactionComplete(String reference);

        void onTransactionFailed(String reason);

        void onError(String message);

        void onDisplayText(String message);

        void onPrintText(String message);
    }
}
