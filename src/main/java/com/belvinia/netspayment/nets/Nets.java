/*
 * Links the payment service to the Comm terminal link. It converts decimal amounts to integer
 * hundredths and issues purchase, refund, reversal, cashback, offline and administrative commands.
 * It also relays every Comm callback to one registered Listener. Calls must go setNetsDeviceName,
 * then setup, then connect. NetsService drives that order and owns the initialized flag, which
 * this class never reads or writes itself.
 */
package com.belvinia.netspayment.nets;

import android.content.Context;
import android.util.Log;

import com.belvinia.netspayment.Comm;
import com.belvinia.netspayment.ConnectionProtocolCallback;
import com.belvinia.netspayment.ConnectionProtocolEnum;
import com.belvinia.netspayment.callbackArgs.ConnectArgs;
import com.belvinia.netspayment.callbackArgs.DisconnectArgs;
import com.belvinia.netspayment.callbackArgs.DisplayTextArgs;
import com.belvinia.netspayment.callbackArgs.ErrorArgs;
import com.belvinia.netspayment.callbackArgs.PrinterTextArgs;
import com.belvinia.netspayment.callbackArgs.TrxStatusArgs;

public class Nets
{
    /**
     * Receiver for terminal events; NetsService implements it and passes itself in through
     * setListener.
     */
    public interface Listener
    {
        void onInitializeFailed(String message); // called when initialization fails, with our message
        void onDisplayText(String text);
        void onPrintText(String text);
        void onError(int errorCode, String errorMessage);
        void onTransactionStatus(int result, int cardIssuerId, String referenceId, String responseCode);
        void onConnect();
        void onDisconnect();
        void onTerminalReady();
        void onStdRespReceived();
    }
    private static final String TAG = "Nets";

    private Listener            mListener;
    private String              mNetsDeviceName;

    public final String         LOG_TAG = "Nets";

    private ConnectionProtocolCallback   connectionProtocolCallback;

    /**
     * Connection flag kept by NetsService: it is cleared on device change and disconnect, set on
     * connect, and checked before a transaction runs.
     */
    public boolean  initialized;

    private Comm                mComm;

    /**
     * Operator id sent with every purchase, refund, reversal, cashback and offline call;
     * administration calls go without it.
     */
    private final String        OPER_ID = "0000";

//------------------------------------------------------------------------
    public Nets(Context context,  ConnectionProtocolEnum connectionProtocol)
    {
        // Each Comm callback is logged and forwarded only when a listener is set, so events that
        // arrive before setListener are logged and then dropped.
        connectionProtocolCallback = new ConnectionProtocolCallback() {

            @Override
            public void connectCallback(ConnectArgs args) {
                Log.d(TAG, "Connected");
                if (mListener != null) {
                    mListener.onConnect();
                }
            }

            @Override
            public void disconnectCallback(DisconnectArgs args) {
                Log.d(TAG, "Disconnected");
                if (mListener != null) {
                    mListener.onDisconnect();
                }
            }

            @Override
            public void displayTextCallback(DisplayTextArgs args) {
                Log.d(TAG, "Display: " + args.toString());
                if (mListener != null) {
                    mListener.onDisplayText(args.getDisplayText());
                }
            }

            @Override
            public void printerTextCallback(PrinterTextArgs args) {
                Log.d(TAG, "Print: " + args.toString());
                if (mListener != null) {
                    mListener.onPrintText(args.toString());
                }
            }

            @Override
            public void trxStatusCallback(TrxStatusArgs args) {
                Log.d(TAG, "TrxStatus: " + args.toString());
                if (mListener != null) {
                    // Passes the Comm status fields through unchanged; NetsService decides success
                    // from the result value.
                    mListener.onTransactionStatus(args.getResult(), args.getIssuerId(),
                            args.getReferenceId(), args.getResponseCode());
                }
            }

            @Override
            public void onErrorCallback(ErrorArgs args) {
                Log.d(TAG, "BAXI Error: " + args.toString());
                if (mListener != null) {
                    mListener.onError(args.errorCode, args.errorString);
                }
            }

            @Override
            public void onTerminalReady() {
                if (mListener != null)
                    mListener.onTerminalReady();
            }

            @Override
            public void onStdReceivedCallback() {
                if (mListener != null) {
                    mListener.onStdRespReceived();
                }
            }
        };

        // Comm is given the adapter above, so all its events reach the listener through it.
        mComm = new Comm(context, connectionProtocol, connectionProtocolCallback);
    }

    String getNetsDeviceName() {
        return mNetsDeviceName;
    }

//------------------------------------------------------------------------
    public void close()
    {
        Log.d(TAG, "Closing ..");
        // NetsService discards this object after closing it and builds a new one for the next
        // device.
        mComm.close();
    }

//-----------------------------------------------------------------------------------------------
    public void setListener(Listener listener)
    {
        mListener = listener;
    }

//-----------------------------------------------------------------------------------------------
    void setNetsDeviceName(String device){
        mNetsDeviceName = device;
    }

//----------------------------------------------------------------------------------------------
    public void  setup(){
        // Passes the stored device name, so setNetsDeviceName must be called first or a null name
        // is sent.
        mComm.setup(mNetsDeviceName);
    }

//----------------------------------------------------------------------------------------------
    public void  connect(){
        mComm.connect();
    }

//----------------------------------------------------------------------------------------------
    public void payment(double amount)
    {
        // Rounds to whole hundredths because 19.99 * 100 can come out just under 1999 in binary
        // floating point, and rounding still yields 1999; the int cast limits amounts to about
        // 21,474,836.47.
        int netsAmount = (int)Math.round(amount * 100);
        mComm.purchase(OPER_ID, netsAmount, 0);
    }

//----------------------------------------------------------------------------------------------
    public void refund(double amount) {
        // Same hundredths conversion as payment.
        int netsAmount = (int) Math.round(amount * 100);
        mComm.returnOfGoods(OPER_ID, netsAmount);
    }

//----------------------------------------------------------------------------------------------
    public void reversal(double amount) {
        int netsAmount = (int) Math.round(amount * 100);
        mComm.reversal(OPER_ID, netsAmount);
    }

//----------------------------------------------------------------------------------------------
    public void cashBack(double tenderedAmount, double purchaseAmount) {
        // Each amount is rounded to hundredths separately; tendering 50.00 on a 30.00 purchase
        // arrives here as 20.00 and 30.00 and is sent as 3000 purchase and 2000 tendered.
        int netsTenderedAmount = (int) Math.round(tenderedAmount * 100);
        int netsPurchaseAmount = (int) Math.round(purchaseAmount * 100);
        mComm.purchaseWitchCashback(OPER_ID, netsPurchaseAmount, 0, netsTenderedAmount);
    }

//----------------------------------------------------------------------------------------------
    public void offlinePayment(double amount, String authCode)
    {
        int netsAmount = (int) Math.round(amount * 100);
        // The auth code goes through unchanged beside the rounded amount.
        mComm.purchaseOffline(OPER_ID, netsAmount , 0, authCode);
    }

//----------------------------------------------------------------------------------------------
    public void administration(int admCode)
    {
        // The admin code is forwarded as is, with no operator id or amount.
        mComm.administration(admCode);
    }
}
