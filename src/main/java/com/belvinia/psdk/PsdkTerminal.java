/*
 * Wraps a Comm link behind a simple terminal API. Each operation method forwards directly to Comm.
 * Events come back through an internal ConnectionProtocolCallback, which logs each event and
 * relays it to the one registered Listener. If no listener is set, the event is only logged.
 * Callers are expected to call setup before connect, which is the order PsdkTerminalService
 * follows.
 */
package com.belvinia.psdk;

import android.content.Context;
import android.util.Log;

public class PsdkTerminal {
    public final String LOG_TAG = "PsdkTerminal";
    /**
     * Not changed by this class; PsdkTerminalService sets it on terminal ready or disconnect and
     * reads it to decide whether to queue a request.
     */
    public boolean initialized;
    private Listener mListener;
    private Comm mComm;

    /**
     * Handed to Comm in the constructor, so it exists before any Comm event can fire. Each method
     * checks mListener on every event, because the listener may be set after construction or
     * replaced later.
     */
    private ConnectionProtocolCallback connectionProtocolCallback = new ConnectionProtocolCallback() {
        @Override
        public void printerTextCallback(String text, boolean isCustomerCopy) {
            Log.d(LOG_TAG, "Print: " + text);
            if (mListener != null)
                mListener.onPrintText(text,isCustomerCopy);
        }

        @Override
        public void displayMessageCallBack(String message) {
            Log.d(LOG_TAG, "Message: " + message);
            if (mListener != null)
                mListener.onDisplayMessage(message);
        }

        @Override
        public void trxComplete(String paymentId, int tips) {
            Log.d(LOG_TAG, "TrxStatus:  completed, refId: " + paymentId);
            if (mListener != null)
                mListener.onTransactionComplete(paymentId, tips);
        }

        @Override
        public void trxFailed(String errorMessage) {
            Log.d(LOG_TAG, "TrxStatus: " + errorMessage);
            if (mListener != null)
                mListener.onTransactionFailed(errorMessage);
        }

        @Override
        public void onErrorCallback(String errorMessage) {
            Log.d(LOG_TAG, "Error: " + errorMessage);
            if (mListener != null)
                mListener.onError(errorMessage);
        }

        @Override
        public void onTerminalReady() {
            Log.d(LOG_TAG, "Terminal ready");
            if (mListener != null)
                mListener.onTerminalReady();
        }

        @Override
        public void onTerminalDisconnected() {
            Log.d(LOG_TAG, "Terminal disconnected");
            if (mListener != null)
                mListener.onTerminalDisconnected();
        }

        @Override
        public void onTerminalConnectStarted(boolean needsTerminalConnected) {
            Log.d(LOG_TAG, "Start terminal connection");
            if (mListener != null)
                mListener.onTerminalConnectStarted(needsTerminalConnected);
        }

        @Override
        public void saveOrDeleteLastTender(boolean save) {
            Log.d(LOG_TAG, save ? "last tender saved" : "last tender deleted");
            if (mListener != null)
                mListener.saveOrDeleteLastTender(save);
        }
    };

    /**
     * The receiver of terminal events. The async parameter of onPrintText receives the
     * customer-copy flag from the callback.
     */
    public interface Listener {
        void onPrintText(String text, boolean async);
        void onDisplayMessage(String mes);
        void onTransactionComplete(String paymentId,int tips);
        void onTransactionFailed(String message);
        void onError(String e);
        void onTerminalReady();
        void onTerminalDisconnected();
        void onInitializeFailed(String message);
        void onTerminalConnectStarted(boolean needsTerminalConnected);
        void saveOrDeleteLastTender(boolean save);
    }

    public PsdkTerminal(Context context) {

        mComm = new Comm(context, connectionProtocolCallback);
    }

    /**
     * Only writes a log entry.
     */
    public void close() {
        Log.d(LOG_TAG, "Closing ..");
    }

    public void setListener(Listener listener) {
        // Replaces any earlier listener; only the latest one receives events.
        mListener = listener;
    }


    public void setup() {
        mComm.setup();
    }

    public void connect() {
        mComm.connect();
    }

    public void payment(double amount){
        mComm.purchase(amount);
    }

    /**
     * Arguments are passed to Comm in the same order: cashback amount first, then the purchase
     * amount.
     */
    public void cashback(double cashbackAmount, double amount){
        mComm.cashback(cashbackAmount, amount);
    }

    public void cancel(){
        mComm.cancel();
    }

    public void refund(double amount){
        // A refund is sent to Comm as a return of goods.
        mComm.returnOfGoods(amount);
    }

    public void reversal(double amount){
        mComm.reversal(amount);
    }

    public void administration(int action){
        mComm.administration(action);
    }
}
