/*
 * Wraps a Comm connection to a payment terminal and turns its protocol callbacks into calls on a
 * simpler Listener interface. Each constructor builds a Properties config for either an Ethernet
 * or a serial link and hands it to a new Comm together with the callback object. Callers then set
 * a listener and device name, call setup, and call connect; transaction methods convert currency
 * amounts to integer cents before calling Comm. Each callback logs first and forwards only when a
 * listener is set, so events that arrive before setListener reach the log alone.
 */
package com.belvinia.paxpayment.pax;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener;
import com.belvinia.paxpayment.Comm;
import com.belvinia.paxpayment.ConnectionProtocolCallback;
import com.belvinia.paxpayment.callbackArgs.ConnectArgs;
import com.belvinia.paxpayment.callbackArgs.DisconnectArgs;
import com.belvinia.paxpayment.callbackArgs.DisplayTextArgs;
import com.belvinia.paxpayment.callbackArgs.ErrorArgs;
import com.belvinia.paxpayment.callbackArgs.PrinterTextArgs;

import java.util.Properties;

public class Pax {
    /**
     * Set true by PaxService on connect and false on disconnect; PaxService holds transactions
     * back while it is false.
     */
    public boolean initialized;
    final public String LOG_TAG = "Pax";
    private String mDeviceName;
    private Comm mComm;
    private Listener mListener;

    /**
     * Unpacks the argument objects into plain strings and codes for the listener, e.g. a
     * DisplayTextArgs reaches it as only its text, with both ids dropped.
     */
    private ConnectionProtocolCallback connectionProtocolCallback = new ConnectionProtocolCallback() {

        @Override
        public void connectCallback(ConnectArgs e) {
            Log.d(LOG_TAG, "Connected");
            if (mListener != null)
                mListener.onConnect();
        }

        @Override
        public void disconnectCallback(DisconnectArgs e) {
            Log.d(LOG_TAG, "Disconnected");
            if (mListener != null)
                mListener.onDisconnect();
        }

        @Override
        public void displayTextCallback(DisplayTextArgs e) {
            Log.d(LOG_TAG, "Display: " + e.toString());
            if (mListener != null) {
                mListener.onDisplayText(e.getDisplayText());
            }
        }

        @Override
        public void printerTextCallback(PrinterTextArgs e) {
            Log.d(LOG_TAG, "Print: " + e.toString());
            if (mListener != null) {
                // PrinterTextArgs has no getter, so its toString supplies the text.
                mListener.onPrintText(e.toString());
            }
        }

        @Override
        public void trxComplete(String referenceId) {
            Log.d(LOG_TAG, "TrxStatus:  completed, refId: " + referenceId);
            if (mListener != null) {
                mListener.onTransactionComplete(referenceId);
            }
        }

        @Override
        public void trxFailed(final ErrorArgs e) {
            Log.d(LOG_TAG, "TrxStatus: " + e.toString());
            // Failed transactions and general errors both pass the error's code and text through
            // unchanged.
            if (mListener != null)
                mListener.onTransactionFailed(e.errorCode, e.errorString);
        }

        @Override
        public void onErrorCallback(ErrorArgs e) {
            Log.d(LOG_TAG, "Error: " + e.toString());
            if (mListener != null)
                mListener.onError(e.errorCode, e.errorString);
        }

        @Override
        public void onTerminalReady() {
            Log.d(LOG_TAG, "TerminalReady");
            if (mListener != null)
                mListener.onTerminalReady();
        }

        @Override
        public void onInitializeFailed(final String msg) {
            Log.d(LOG_TAG, "Error: " + msg);
            if (mListener != null)
                mListener.onInitializeFailed(msg);
        }

        @Override
        public void startKeyboardInputCallBack(int numberOfDigits, KeyboardInputListener listener) {
            Log.d(LOG_TAG, "Input form started");
            // The keyboard listener from Comm is passed along so the receiver can answer the input
            // request.
            if (mListener != null)
                mListener.onStartKeyboardInput(numberOfDigits, listener);
        }
    };

    /**
     * Ethernet link: the terminal address and numeric port go into the config, and deviceID is
     * passed to Comm.
     */
    public Pax(Context context, String ip, String processorIp, int port, String payType, String retailerName,
               boolean splitRecords, String deviceID, int printerLength) {
        Properties devProtocolCfg = getEthernetConfig(ip, port, processorIp, payType, retailerName, splitRecords);
        mComm = new Comm(context, devProtocolCfg, deviceID, printerLength, connectionProtocolCallback);
    }

    /**
     * Serial link: the port is a port name string rather than a number, and Comm gets the device
     * id "0".
     */
    public Pax(Context context, String port, String processorIp, String payType, String retailerName,
               boolean splitRecords, int printerLength) {
        Properties devProtocolCfg = getComConfig(port, processorIp, payType, retailerName, splitRecords);
        mComm = new Comm(context, devProtocolCfg, "0", printerLength, connectionProtocolCallback);
    }

    /**
     * Null until setDeviceName is called; PaxService treats a null name as not initialized.
     */
    String getDeviceName() {
        return mDeviceName;
    }

    public void close() {
        Log.d(LOG_TAG, "Closing ..");
        mComm.close();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    /**
     * Passes the current device name, so setDeviceName must come first or Comm receives null.
     */
    public void setup() {
        mComm.setup(mDeviceName);
    }

    public void connect() {
        mComm.connect();
    }

    public void setActivityContext(Activity context) {
        mComm.setActivityContext(context);
    }

    public void payment(double amount) {
        // Rounds to whole cents instead of truncating: 19.99 * 100 is 1998.9999999999998 as a
        // double, which rounds to 1999 where a plain cast would give 1998. The long from
        // Math.round is narrowed to int, so amounts must stay at or below 21,474,836.47.
        int roundedAmount = (int) Math.round(amount * 100);
        mComm.purchase(roundedAmount);
    }

    public void cancel() {
        mComm.cancel();
    }

    public void refund(double amount) {
        int roundedAmount = (int) Math.round(amount * 100);
        mComm.returnOfGoods(roundedAmount);
    }

    public void reversal(double amount) {
        int roundedAmount = (int) Math.round(amount * 100);
        mComm.reversal(roundedAmount);
    }

    public void cashBack(double tenderedAmount, double purchaseAmount) {
        // Each amount is rounded to cents on its own, e.g. 20.00 tendered and 15.50 purchase
        // become 2000 and 1550.
        int tenderedAmountCent = (int) Math.round(tenderedAmount * 100);
        int purchaseAmountCent = (int) Math.round(purchaseAmount * 100);
        mComm.purchaseWithCashBack(tenderedAmountCent, purchaseAmountCent);
    }

    public void administration(int admCode) {
        mComm.administration(admCode);
    }

    /**
     * Null strings are left out rather than stored, since Properties rejects null values; the port
     * and the split flag are always written, as text.
     */
    private Properties getEthernetConfig(String ip, int port, String processorIp, String payType, String retailerName,
                                         boolean splitRecords) {
        Properties properties = new Properties();
        if (ip != null)
            properties.put("ip_addr", ip);
        properties.put("ip_port", String.valueOf(port));
        if (payType != null)
            properties.put("connection_protocol", payType);
        if (retailerName != null)
            properties.put("retailer_id", retailerName);
        if (processorIp != null)
            properties.put("processor_ip_addr", processorIp);
        // The boolean is stored as the string "true" or "false".
        properties.put("split_payments", String.valueOf(splitRecords));
        return properties;
    }

    /**
     * Same keys as the Ethernet config except that the link is given by com_port, with no address
     * or numeric port.
     */
    private Properties getComConfig(String port, String processorIp, String payType, String retailerName,
                                    boolean splitRecords) {
        Properties properties = new Properties();
        if (port != null)
            properties.put("com_port", port);
        if (payType != null)
            properties.put("connection_protocol", payType);
        if (retailerName != null)
            properties.put("retailer_id", retailerName);
        if (processorIp != null)
            properties.put("processor_ip_addr", processorIp);
        properties.put("split_payments", String.valueOf(splitRecords));
        return properties;
    }

    /**
     * Receiver for terminal events, installed with setListener; PaxService implements it.
     */
    public interface Listener {

        void onConnect();

        void onDisconnect();

        void onDisplayText(String text);

        void onPrintText(String text);

        void onTransactionFailed(int responseCode, String message);

        void onTransactionComplete(String referenceId);

        void onError(int code, String errorString);

        void onTerminalReady();

        void onInitializeFailed(String errorMessage);

        void onStartKeyboardInput(int numberOfDigits, KeyboardInputListener keyboardInputListener);
    }
}
