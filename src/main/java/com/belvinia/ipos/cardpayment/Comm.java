package com.belvinia.ipos.cardpayment;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * Communication object
 *  Receives commands from upper layer(Terminal or POS) and passes them to the connection protocol
 */
public class Comm  {
    /**
     * Thin facade: every request is delegated unchanged to the connection protocol.
     */
    protected IConnectionProtocol connectionProtocol;
    protected Context           context;
    protected Resources         resources;
    protected String            TAG;
    protected ConnectionProtocolCallback connectionProtocolCallback;

    /** Constructor */
    public Comm(Context c, ConnectionProtocolCallback connectionProtocolCallback) {
        this.context    = c;
        this.resources  = context.getResources();
        this.TAG        = "Comm";
        this.connectionProtocolCallback=connectionProtocolCallback;
        // Constructing the protocol also makes it the instance returned by
        // ConnectionProtocol.getInstance(), so the most recently created Comm wins.
        connectionProtocol = new ConnectionProtocol(this.context);
    }



//Comm methods
    /**
     * Device Setup
     *  Requests Setup from the protocol related module
     *
     */
    public void setup() {
        // Must run before connect(), because connect reports readiness through the callback stored
        // here.
        connectionProtocol.setup(connectionProtocolCallback);
    }


    /** Connection
     *  Requests connection from the protocol related module
     */
    public void connect() {
        Log.i(TAG,"connect");
        connectionProtocol.connect();
    }

    public void purchase(final int amount) {
        connectionProtocol.purchase(amount);
    }

                                 /**
                                  * Highest level API for protocol-related connection module
                                  *  Passes down the cancel request
                                  */
    public void cancel() {
        connectionProtocol.cancel();
    }

                                 /**
                                  * Highest level API for protocol-related connection module
                                  *  Requests transfer of the reversal data
                                  */
    public void reversal(int amount) {
        // The value is passed on as the transaction amount. The reversed transaction is always the
        // last stored one.
        connectionProtocol.reversal(amount);
    }

                                 /**
                                  * Highest level API for protocol-related connection module
                                  *  Requests transfer of the refund data
                                  */
    public void returnOfGoods(int amount) {
        connectionProtocol.returnOfGoods(amount);
    }

                                 /**
                                  * Highest level API for protocol-related connection module
                                  *  Requests one of the EFT reports
                                  */
    public void administration(final int type) {
        // Only report code 48 runs a report. Codes 50 and 51 return an error, and any other code
        // does nothing.
        connectionProtocol.administration(type);
    }

}
