/*
 * Adapts app-side requests to the PsdkService singleton and relays its events back through a
 * ConnectionProtocolCallback. Each request method logs and forwards to PsdkService, and
 * administration maps menu codes to report calls. setup must run first: it stores the callback and
 * registers mListener, whose methods pass each service event to the callback, adding a control
 * character to printed documents.
 */
package com.belvinia.psdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class ConnectionProtocol implements IConnectionProtocol {

    private static final String TAG = "ConnectionProtocol";

    public final char LF = (char) 10;
    /**
     * Control characters appended by printDocument: SO after non-receipt documents, FF after
     * receipts.
     */
    public final char SO = (char) 14;
    public final char FF = (char) 12;

    protected Context context;
    protected Resources resources;
    /**
     * Null until setup runs; both mListener and the error path in administration dereference it.
     */
    protected ConnectionProtocolCallback connectionProtocolCallback;

    public ConnectionProtocol(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    @Override
    public void setup(ConnectionProtocolCallback callback) {
        this.connectionProtocolCallback = callback;
        PsdkService.getInstance().setTrnListener(mListener);
    }

    @Override
    public void connect() {
        // Always connects to the loopback address; the true flag is passed through unchanged.
        PsdkService.getInstance().Connect("127.0.0.1", true);

    }

    @Override
    public void purchase(double sale, double aggr) {
        Log.d(TAG, "Purchase Transaction ");
        PsdkService.getInstance().Purchase(sale, aggr);
    }

    @Override
    public void cancel() {
        Log.d(TAG, "Cancel Transaction");
        PsdkService.getInstance().CancelTransaction();
    }

    @Override
    public void reversal() {
        Log.d(TAG, "Reversal transaction");
        PsdkService.getInstance().Void();
    }

    @Override
    public void returnOfGoods(double amount) {
        Log.d(TAG, "Refund transaction");
        PsdkService.getInstance().Refund(amount);
    }

    @Override
    public void administration(int menuItem) {
        Log.d(TAG, "administration");

        // Only codes 48, 50 and 51 trigger a report, and any other code does nothing and reports
        // no error. Codes 50 and 51 call the same report, with false and true.
        switch (menuItem) {
            case 48:
         try {
             PsdkService.getInstance().EftDayCloseReport();
         } catch (NotSupportedException e) {
             // A NotSupportedException is logged and its message is sent to onErrorCallback
             // instead of propagating, so callers see no exception.
             e.printStackTrace();
             connectionProtocolCallback.onErrorCallback(e.getMessage());
         }

                break;

            case 50:
            try {
                PsdkService.getInstance().EftReport(false);
            } catch (NotSupportedException e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(e.getMessage());
            }
                break;

            case 51:
            try {
                PsdkService.getInstance().EftReport(true);
            } catch (NotSupportedException e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(e.getMessage());
            }
                break;
        }
    }

    /**
     * Registered with PsdkService by setup; every method except displayMessage forwards its
     * arguments unchanged to the matching callback method.
     */
    TrnListener mListener = new TrnListener() {
        @Override
        public void displayMessage(String message) {
            // messages are not shown
        }

        @Override
        public void printDocument(String document, boolean isReceipt, boolean isCustomerCopy) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(document);

            // An empty document sends nothing to the printer callback. Otherwise a receipt "TOTAL"
            // becomes "TOTAL" plus char 12 and a non-receipt becomes "TOTAL" plus char 14, and
            // isCustomerCopy is passed on as given.
            if (stringBuilder.length() > 0) {
                if (isReceipt) {
                    stringBuilder.append(FF);
                    connectionProtocolCallback.printerTextCallback(stringBuilder.toString(),isCustomerCopy);

                } else {
                    stringBuilder.append(SO);
                    connectionProtocolCallback.printerTextCallback(stringBuilder.toString(),isCustomerCopy);

                }
            }

        }

        @Override
        public void transactionSuccess(String paymentId, int tips) {
            connectionProtocolCallback.trxComplete(paymentId, tips);
        }

        @Override
        public void transactionFailed(String errorMessage) {
            connectionProtocolCallback.trxFailed(errorMessage);
        }

        @Override
        public void onTerminalReady() {
            connectionProtocolCallback.onTerminalReady();
        }

        @Override
        public void onTerminalDisconnected() {
            connectionProtocolCallback.onTerminalDisconnected();

        }

        @Override
        public void onTerminalConnectStarted(boolean connect) {
            connectionProtocolCallback.onTerminalConnectStarted(connect);

        }

        @Override
        public void SaveOrDeleteLastTender(boolean state) {
            connectionProtocolCallback.saveOrDeleteLastTender(state);
        }
    };

    /**
     * Events PsdkService delivers to the listener set through setTrnListener.
     */
    public interface TrnListener {
        void displayMessage(String message);

        void printDocument(String document, boolean isReceipt, boolean isCustomerCopy);

        void transactionSuccess(String paymentId, int tips);

        void transactionFailed(String errorMessage);

        void onTerminalReady();

        void onTerminalDisconnected();

        void onTerminalConnectStarted(boolean connect);

        void SaveOrDeleteLastTender(boolean state);
    }
}
