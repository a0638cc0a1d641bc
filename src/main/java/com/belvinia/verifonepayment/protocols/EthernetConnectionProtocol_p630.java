/*
 * Adapts a shared PSDK service to the IConnectionProtocol interface for an Ethernet-connected
 * terminal. The constructor keeps the properties and a log tag. setup stores the callback and
 * reads the terminal address from the ip_addr property, and connect then registers mListener and
 * opens the connection, so setup must come before connect. Transaction and report methods turn
 * integer amounts in hundredths into doubles and call the PsdkService singleton. Terminal events
 * come back through mListener and are forwarded to the same callback.
 */
package com.belvinia.verifonepayment.protocols;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocol;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback;
import com.belvinia.psdk.ConnectionProtocol;
import com.belvinia.psdk.NotSupportedException;
import com.belvinia.psdk.PsdkService;
import com.belvinia.verifonepayment.R;

import java.util.Properties;

/**
 * Protocol class for PSDK
 */

public class EthernetConnectionProtocol_p630 implements IConnectionProtocol
{
    protected Context context;
    protected Properties properties;
    protected Resources resources;
    protected IConnectionProtocolCallback connectionProtocolCallback;

    protected String TAG;

    /**
     * Terminal address read from the ip_addr property in setup; it stays null until setup runs,
     * and it is the address initialise connects to.
     */
    private String mIpAddr;
    /**
     * Control characters that printDocument adds to the end of each non-empty print chunk: FF
     * after a first line and SO after any other.
     */
    public final char LF = 0x0A;
    public final char SO = 14;
    public final char FF = 12;


    public EthernetConnectionProtocol_p630(Context context, Properties properties)
    {
        this.properties = properties;

        this.context = context;
        this.resources = context.getResources();

        this.TAG = resources.getString(R.string.protocol_name_t650p);
    }
    /**
     * The listener is registered before Connect so it is in place for any events the connection
     * raises. Failures are logged and reported through the callback.
     */
    private void initialise() {
            try {
                PsdkService.getInstance().setTrnListener(mListener);
                PsdkService.getInstance().Connect(mIpAddr,false);
                } catch (Exception e) {
                Log.d(TAG, "PSDK Initialization error: " + e);
                // Errors are reported with code -1 and the exception message, which can be null
                // for exceptions created without one.
                connectionProtocolCallback.onErrorCallback(-1, e.getMessage());
              }
    }



    /**
     * Listener handed to PsdkService in initialise; each method forwards one terminal event to
     * connectionProtocolCallback, so setup must have set the callback before any event arrives.
     */
    ConnectionProtocol.TrnListener mListener = new ConnectionProtocol.TrnListener() {

        @Override
        public void printDocument(String text, boolean firstLine, boolean lastLine) {

            StringBuilder buffer = new StringBuilder();

            buffer.append(text);

            // Empty text produces no callback at all; otherwise exactly one marker is added, e.g.
            // "TOTAL" with firstLine true is sent as "TOTAL" plus FF, with firstLine false as
            // "TOTAL" plus SO, and lastLine is passed on unchanged.
            if (buffer.length() > 0)
            {
                if (firstLine)
                {
                    // append FF at the end
                    connectionProtocolCallback.printerTextCallback(buffer.append(FF).toString(), lastLine);
                }
                else
                {
                    // append SO at the end
                    buffer.append(SO);

                    connectionProtocolCallback.printerTextCallback(buffer.toString(), lastLine);
                }
            }
        }

        @Override
        public void displayMessage(String text) {
            connectionProtocolCallback.displayTextCallback(text);
        }

        @Override
        public void transactionSuccess(String paymentId, int tips) {
            connectionProtocolCallback.trxComplete(paymentId, tips);
        }

        @Override
        public void transactionFailed(String errormessage) {
            connectionProtocolCallback.trxFailed(errormessage);
        }

        @Override
        public void onTerminalReady() {
            connectionProtocolCallback.onTerminalReady();
        }

        @Override
        public void onTerminalDisconnected() {
            connectionProtocolCallback.disconnectCallback();
        }

        @Override
        public void onTerminalConnectStarted(boolean isConnected) {
            connectionProtocolCallback.onTerminalConnectStarted(isConnected);
        }

        @Override
        public void SaveOrDeleteLastTender(boolean isApproved) {
            connectionProtocolCallback.SaveOrDeleteLastTender(isApproved);
        }

    };
    public void purchase (int amount, int cashbackAmount) {
        Log.d(TAG, "Purchase Transaction");

        // Amounts arrive as integer hundredths, and dividing by 100.0 keeps the fraction, so 1250
        // becomes 12.5 where integer division would give 12. Cash back is sent as 0.0 here
        // whatever cashbackAmount holds.
        double dAmount = amount / 100.0;
        PsdkService.getInstance().Purchase(dAmount, 0.0);
    }

        public void cancel(){
            Log.d(TAG, "Cancel Transaction");
            PsdkService.getInstance().CancelTransaction();
        }

        public void purchaseWithCashBack( int amount, int offLineAmount, int cashbackAmount) {
            Log.d(TAG, "Purchase with cash back Transaction");
            // Both values use the same hundredths scaling, e.g. amount 2000 and cashbackAmount 500
            // call Purchase(20.0, 5.0); offLineAmount is not passed on.
            double dAmount = amount / 100.0;
            double dCashBackAmount = cashbackAmount / 100.0;
            PsdkService.getInstance().Purchase(dAmount, dCashBackAmount);
        }



    public void reversal (int amount) {
        Log.d(TAG, "Reversal transaction");
        // Void takes no arguments, so the amount is part of the interface signature only and is
        // not sent.
        PsdkService.getInstance().Void();
    }

    public void returnOfGoods (int amount) {
        Log.d(TAG, "Refund transaction");
        double dAmount = amount / 100.0;
        PsdkService.getInstance().Refund(dAmount);
    }

    public void reconciliation () {
        try
        {
            // A NotSupportedException from the report call is reported to the callback with code
            // -1 instead of reaching the caller.
            PsdkService.getInstance().EftDayCloseReport();
        } catch (NotSupportedException e)
        {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1, e.getMessage());
        }
    }

    public void administration (int code) {
        Log.d(TAG, "administration");
        // Only the three codes below trigger a call: 0x3130 runs the same day-close report as
        // reconciliation, while 0x3136 and 0x3137 run EftReport with false and true; any other
        // code is only logged.
        if(code == 0x3130)
        {
            try
            {

                PsdkService.getInstance().EftDayCloseReport();
            }
            catch(NotSupportedException e)
            {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(-1, e.getMessage());
            }
        }
        else if (code == 0x3136)
        {
            try
            {
                PsdkService.getInstance().EftReport(false);
            }
            catch(NotSupportedException e)
            {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(-1, e.getMessage());
            }
        }
        else if (code == 0x3137)
        {
            try
            {
                PsdkService.getInstance().EftReport(true);
            }
            catch(NotSupportedException e)
            {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(-1, e.getMessage());
            }
        }
    }

    public void purchaseOffline (int amount, int cashbackAmount, String authCode) {

    }

    public void reversal (String transactionId) {

    }

    @Override
    public void setup(IConnectionProtocolCallback connectionProtocolCallback)
    {
        this.connectionProtocolCallback = connectionProtocolCallback;

        // Read again on every setup call; a missing property leaves mIpAddr null, and initialise
        // then passes that null to Connect.
        mIpAddr = properties.getProperty("ip_addr");

        Log.d(TAG, "IP address: " + mIpAddr);

    }

    @Override
    public void connect()
    {
        initialise();

        Log.d(TAG, "Try to connect to terminal");
    }

    @Override
    public void close()
    {
        // Only notifies the callback of a disconnect; nothing is called on PsdkService here.
        connectionProtocolCallback.disconnectCallback();
    }
}
