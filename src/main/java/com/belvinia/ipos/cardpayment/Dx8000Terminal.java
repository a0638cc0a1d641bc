/*
 * Thin adapter between a Comm connection and a single Listener: outgoing operations are forwarded
 * to Comm, and Comm's events come back through one callback object that logs each event and relays
 * it to the listener. Monetary operations take a decimal amount and hand Comm a whole number of
 * cents. The initialized flag is never changed here; Dx8000TerminalService sets it when the
 * terminal reports ready.
 */
package com.belvinia.ipos.cardpayment;

import android.content.Context;
import android.util.Log;

public class Dx8000Terminal {
    final public String LOG_TAG = "Terminal";
    public boolean initialized;
    private Listener mListener;
    private Comm mComm;
    /**
     * Built as a field initializer, so it already exists when the constructor passes it to Comm;
     * while no listener is set, every event is only logged.
     */
    private ConnectionProtocolCallback connectionProtocolCallback = new ConnectionProtocolCallback() {

        @Override
        public void displayTextCallback(String message) {
            Log.d(LOG_TAG, "Display: " + message);
            if (mListener != null) {
                mListener.onDisplayText(message);
            }
        }

        @Override
        public void printerTextCallback(String message) {
            Log.d(LOG_TAG, "Print: " + message);
            if (mListener != null) {
                mListener.onPrintText(message);
            }
        }

        @Override
        public void trxComplete(String reference, int status) {
            Log.d(LOG_TAG, "TrxStatus:  completed, refId: " + reference);
            if (mListener != null) {
                mListener.onTransactionComplete(reference, status);
            }
        }

        @Override
        public void trxFailed(String message) {
            Log.d(LOG_TAG, "TrxStatus: " + message);
            if (mListener != null) {
                mListener.onTransactionFailed(message);
            }
        }

        @Override
        public void onErrorCallback(String message) {
            Log.d(LOG_TAG, "Error: " + message);
            if (mListener != null) {
                mListener.onError(message);
            }
        }

        @Override
        public void onTerminalReady() {
            Log.d(LOG_TAG, "Terminal Ready");
            if (mListener != null) {
                mListener.onTerminalReady();
            }
        }

        @Override
        public void onInitializeFailed(String message) {
            Log.d(LOG_TAG, "Error: " + message);
            if (mListener != null) {
                mListener.onInitializeFailed(message);
            }
        }
    };

    public Dx8000Terminal(Context ctx) {
        mComm = new Comm(ctx, connectionProtocolCallback);
    }

    /**
     * Only logs; it does not touch the Comm connection.
     */
    public void close() {
        Log.d(LOG_TAG, "Closing ..");
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setup() {
        mComm.setup();
    }

    public void connect() {
        mComm.connect();
    }

    public void payment(double amount) {
        // Rounding rather than truncating matters because doubles miss most decimal fractions:
        // 19.99 * 100 comes out just below 1999, which Math.round turns into 1999 where a plain
        // cast would give 1998. The long from Math.round is then narrowed to int, and refund and
        // reversal convert the same way.
        int amountCents = (int) Math.round(amount * 100);
        mComm.purchase(amountCents);
    }

    public void cancel() {
        mComm.cancel();
    }

    public void refund(double amount) {
        int amountCents = (int) Math.round(amount * 100);
        mComm.returnOfGoods(amountCents);
    }

    public void reversal(double amount) {
        int amountCents = (int) Math.round(amount * 100);
        mComm.reversal(amountCents);
    }

    public void administration(int typeVal) {
        mComm.administration(typeVal);
    }

    public interface Listener {
        public void onTerminalReady();

        public void onDisplayText(String text);

        public void onPrintText(String text);

        public void onTransactionFailed(String errorDisplayMessage);

        public void onTransactionComplete(String referenceId, int status);

        public void onError(String errorDisplayMessage);

        public void onInitializeFailed(String errorDisplayMessage);
    }
}
