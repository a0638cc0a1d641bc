/*
 * Drives a PayPoint Interface Module terminal over the network and reports its events to an
 * IConnectionProtocolCallback. setup stores the callback and reads the address and language from
 * the properties. connect builds a fresh IPayPoint with a file logger, opens it and registers this
 * object as its listener, and close releases both. Transaction and admin methods send requests
 * through the shared pim field with a fixed cashier id, so they need a prior successful connect.
 * Results come back through getPayPointEvent, which turns status events into ready, display or
 * error callbacks, and result events into receipt text and a completed or failed transaction.
 */
package com.belvinia.verifonepayment.protocols;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocol;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback;
import com.belvinia.verifonepayment.R;

import java.util.Properties;
import java.util.logging.Level;

import no.ralvebex.paypoint.AndroidLogger;
import no.ralvebex.paypoint.IPayPoint;
import no.ralvebex.paypoint.PayPointEvent;
import no.ralvebex.paypoint.PayPointFactory;
import no.ralvebex.paypoint.PayPointListener;
import no.ralvebex.paypoint.PayPointResultEvent;
import no.ralvebex.paypoint.PayPointStatusEvent;

/**
 * Protocol class for PayPoint Interface Module (PIM) protocol.
 */

public class EthernetConnectionProtocol_pim implements IConnectionProtocol, PayPointListener {

    protected Context context;
    protected Properties properties;
    protected Resources resources;
    protected IConnectionProtocolCallback connectionProtocolCallback;

    protected String TAG;

    /**
     * Current terminal session; each initialisePIM call replaces it with a new instance, and every
     * request method uses it.
     */
    private IPayPoint pim;
    /**
     * Created on the first initialisePIM call and reused across reconnects, until close closes it
     * and sets it to null.
     */
    private AndroidLogger logger;
    /**
     * Fixed cashier id set before every transaction and admin request.
     */
    private final String ORDER_ID = "0000";

    private String mIpAddr;
    /**
     * Language id chosen in setup from default_language and sent to the terminal in initialisePIM.
     */
    private int mLanguageId;

    public EthernetConnectionProtocol_pim(Context context, Properties properties) {
        this.properties = properties;

        this.context = context;
        this.resources = context.getResources();

        this.TAG = resources.getString(R.string.protocol_name_pim);
    }

    @Override
    public void getPayPointEvent(PayPointEvent event)
    {
        switch (event.getEventType())
        {
            // status event
            case 1:

                PayPointStatusEvent statusEvent = (PayPointStatusEvent)event;

                // A status of type 3 with data "1" signals readiness; because 3 is not 1, the else
                // branch below also passes that same event to onErrorCallback.
                if (statusEvent.getStatusType() == 3 && statusEvent.getStatusData().compareTo("1") == 0)
                {
                    Log.d(TAG, "OnTerminalReady");
                    connectionProtocolCallback.onTerminalReady();
                }

                // Type 1 carries display text; every other status type is reported as an error,
                // with the status type as the code and the status data as the message.
                if (statusEvent.getStatusType() == 1)
                {
                    Log.d(TAG, "OnDisplayText");
                    connectionProtocolCallback.displayTextCallback(statusEvent.getStatusData());
                }
                else
                {
                    Log.d(TAG, "OnError");
                    connectionProtocolCallback.onErrorCallback(statusEvent.getStatusType(), statusEvent.getStatusData());
                }

                break;

            // result event
            case 2:

                PayPointResultEvent resultEvent = (PayPointResultEvent)event;

                String printOutputNormal = resultEvent.getNormalPrint();
                String printSign = null;

                // strip leading separator
                if(printOutputNormal.startsWith("\n"+ '\f'))
                {
                    printOutputNormal = printOutputNormal.substring(2);
                }

                if (resultEvent.getSignaturePrint() != null)
                {
                    // create the printout
                    printSign = resultEvent.getSignaturePrint();
                    // strip leading separator
                    if(printSign.startsWith("" + '\f'))
                    {
                        printSign = printSign.substring(1);
                    }
                    printOutputNormal += ("\n\n" + printSign);
                }

                // Whitespace-only output is not printed; otherwise the whole receipt, signature
                // copy included, goes out in a single call with false as the second argument.
                if (printOutputNormal.trim().length() > 0)
                {
                    Log.d(TAG, "OnPrintReceipt");
                    connectionProtocolCallback.printerTextCallback(printOutputNormal, false);
                }

                byte accumulatorValue = resultEvent.getAccumulator();
                byte result = resultEvent.getResult();

                // Result 32 completes the transaction with the issuer id, local mode fields 6 and
                // 7 joined by a space and trimmed, and the accumulator byte. Result 33 fails it,
                // and any other result sends no transaction callback.
                if (result == 32)
                {
                    String localMode = resultEvent.getLocalModeData().trim();

                    // The local mode string is only logged; the card text is built from individual
                    // fields instead.
                    Log.d(TAG, "OnLocalMode: " + localMode);

                    String cardForm = resultEvent.getLocalModeFieldById(6) + " " + resultEvent.getLocalModeFieldById(7);
                    int transactionId = resultEvent.getIssuerId();

                    connectionProtocolCallback.trxComplete(transactionId, cardForm.trim(), accumulatorValue);
                }
                else if (result == 33)
                {
                    connectionProtocolCallback.trxFailed("Transaction failed");
                }

                break;
        }
    }


    private void initialisePIM(String ipAddr) {

        try {
            // Reconnecting closes an open session first and reports the disconnect, so the
            // callback sees the disconnect before the new session starts.
            if (pim != null && pim.isOpen())
            {
                pim.close();

                Log.d(TAG, "OnDisconnected");
                connectionProtocolCallback.disconnectCallback();
            }

            // init logger
            if (logger == null)
            {
                logger = new AndroidLogger(context.getExternalFilesDir(null).getAbsolutePath());
            }

            logger.setLogLevel(Level.WARNING);
            logger.setAndroidDebugEnabled(true);

            // setEcrLanguage and startTestCom run on the opened session, with this object already
            // registered to receive its events.
            pim = PayPointFactory.createPayPoint(logger);
            pim.open(ipAddr, 0, "ver001",3);
            pim.setPayPointListener(this);

            // set language
            pim.setEcrLanguage(mLanguageId);

            pim.startTestCom();

        } catch (Exception e) {
            // Init errors are logged and sent to the callback. connect still calls
            // onTerminalConnectStarted(false) afterwards.
            String errorMessage = context.getResources().getString(R.string.error_pim_init, e.getMessage());
            Log.e(context.getResources().getString(R.string.protocol_name_pim), errorMessage, e);
            connectionProtocolCallback.onErrorCallback(-1, errorMessage);
        }
    }

    @Override
    public void setup(IConnectionProtocolCallback connectionProtocolCallback)
    {
        this.connectionProtocolCallback = connectionProtocolCallback;

        mIpAddr = properties.getProperty("ip_addr");
        // set language

        String languageString = properties.getProperty("default_language");

        // Maps the language code to the terminal's numeric id: de 2, fr 3, da 5, no 0, and any
        // other value 1.
        switch(languageString)
        {
            case "de":
                mLanguageId = 2;
                break;
            case "fr":
                mLanguageId = 3;
                break;
            case "da":
                mLanguageId = 5;
                break;
            case "no":
                mLanguageId = 0;
                break;
            default:
                mLanguageId = 1;
        }
    }

    @Override
    public void connect()
    {
        // mIpAddr and mLanguageId come from setup, so setup has to run first.
        initialisePIM(mIpAddr);
        connectionProtocolCallback.onTerminalConnectStarted(false);
    }

    @Override
    public void close()
    {
        // If pim.close throws, listener removal is skipped and the failure is only logged, without
        // reaching the callback; the logger is still closed afterwards.
        if (pim != null)
        {
            try
            {
                pim.close();
                pim.removePayPointListener();
            }
            catch (Exception e)
            {
                Log.e(getClass().getSimpleName(), context.getResources().getString(R.string.error_pim_close), e);
            }
        }

        if (logger != null)
        {
            logger.close();
            // Setting the logger to null makes the next initialisePIM create a new one.
            logger = null;
        }
    }

    public void purchase (int amount, int cashbackAmount) {
        try {
            pim.setCashierId(ORDER_ID);
            // cashbackAmount is not sent; the request carries the amount with 0 as the third
            // argument.
            pim.startTransaction((byte) 48,amount, 0, (byte) 48);
        } catch (Exception e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    public void cancel(){
        try {
            // A failed cancel is reported with the same generic message as a failed transaction.
            pim.cancelRequest();
        } catch (Exception e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    public void purchaseWithCashBack( int amount, int offLineAmount, int cashbackAmount) {
        try {
            pim.setCashierId(ORDER_ID);
            // The second argument is the total including cash back and the third is the purchase
            // part, e.g. amount 1000 and cashbackAmount 200 send 1200 and 1000; offLineAmount is
            // not sent.
            pim.startTransaction((byte) 51,(amount + cashbackAmount), amount, (byte) 48);
        } catch (Exception e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    public void purchaseOffline (int amount, int cashbackAmount, String authCode) {
        try {
            pim.setCashierId(ORDER_ID);
            // Differs from purchase only in the last byte argument; cashbackAmount and authCode
            // are not sent.
            pim.startTransaction((byte) 48,amount, 0, (byte) 52);
        } catch (Exception e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    public void reversal (int amount) {
        try {
            pim.setCashierId(ORDER_ID);
            // The reversal is sent as a new transaction with its own type byte and the amount, not
            // as a reference to an earlier transaction id.
            pim.startTransaction((byte) 50,amount, 0, (byte) 48);
        } catch (Exception e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    public void reversal (String transactionId) {
    }

    public void returnOfGoods (int amount) {
        try {
            pim.setCashierId(ORDER_ID);
            pim.startTransaction((byte) 49,amount, 0, (byte) 48);
        } catch (Exception e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    public void reconciliation () {
        // While the terminal is in bank mode, the request is skipped without any callback.
        if (!pim.isInBankMode()) {
            Log.d(TAG, "reconciliation");
            try {
                pim.setCashierId(ORDER_ID);
                pim.startAdmin(12592);
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
            }
        }
    }

    public void administration (int code) {
        if (!pim.isInBankMode()) {
            Log.d(TAG, "administration");
            try {
                pim.setCashierId(ORDER_ID);
                // The code is passed through unchanged, with the same bank-mode guard and error
                // reporting as reconciliation.
                pim.startAdmin(code);
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
            }
        }
    }
}
