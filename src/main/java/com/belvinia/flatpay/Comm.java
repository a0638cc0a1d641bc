package com.belvinia.flatpay;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocol;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback;
import com.belvinia.flatpay.protocols.ConnectionProtocol_PosIntegrate;
import com.belvinia.flatpay.protocols.ConnectionProtocol_ethernet;

import java.util.Properties;

/**
 * This class is the entry point for communicating with the Payment Terminal, called by the FlatPay class.
 * <p>
 * It contains the methods for connecting to and disconnecting from the terminal.
 * It also contains the methods for initiating transactions, such as a purchase or a reversal.
 * <p>
 * The class uses a connection protocol interface, which defines the communication with the terminal,
 * and a callback interface, which handles the responses and events from the terminal.
 */
public class Comm {
    protected String TAG;                                               //Application TAG
    protected Context context;                                          //application context
    protected Resources resources;                                      //application resources
    //The connectionProtocol field is an interface that defines the communication
    // between the device and the terminal
    protected IConnectionProtocol connectionProtocol;
    //The connectionProtocolCallback field is a callback interface that handles the responses and events from the terminal
    protected IConnectionProtocolCallback connectionProtocolCallback;
    protected Properties properties;                                    //connection properties

    /**
     * Creates a new Comm instance with the given context and device connection string.
     *
     * @param context   the application context
     * @param callback  the connection protocol callback to handle responses and events from the terminal
     * @param terminal  the terminal connection string
     */
    public Comm(Context context, IConnectionProtocolCallback callback, String terminal) {
        // context must be non-null; getResources() is called on it at once.
        this.context = context;
        this.resources = context.getResources();
        // TAG comes from the app_name resource, so log lines use the application name.
        this.TAG = this.resources.getString(R.string.app_name);
        this.connectionProtocolCallback = callback;

        // A terminal string always selects the PosIntegrate protocol; properties stays null in
        // this case.
        connectionProtocol = new  ConnectionProtocol_PosIntegrate(this.context, terminal);
    }

    /**
     * Creates a new Comm instance with the given context and connection properties.
     *
     * @param context   the application context
     * @param properties the connection properties
     * @param callback  the connection protocol callback to handle responses and events from the terminal
     */
    public Comm(Context context, Properties properties, IConnectionProtocolCallback callback) {
        this.properties = properties;
        this.context = context;
        this.resources = context.getResources();
        this.TAG = this.resources.getString(R.string.app_name);
        this.connectionProtocolCallback = callback;

        // Properties always select the ethernet protocol; the same Properties object is kept and
        // handed on, not copied here.
        connectionProtocol = new  ConnectionProtocol_ethernet(this.context, this.properties);
    }

    /**
     * Performs an administration transaction with the terminal.
     *
     * @param administrationType the administration type code
     */
    public void administration(int administrationType) {
        // Like the other commands, the value goes straight to the protocol with no checks and no
        // state kept in Comm.
        connectionProtocol.administration(administrationType);
    }

    /**
     * Cancels the current transaction with the terminal.
     */
    public void cancel() {
        connectionProtocol.cancel();
    }

    /**
     * Closes the connection with the terminal.
     */
    public void close() {
        connectionProtocol.close();
    }

    /**
     * Connects to the terminal using the connection protocol.
     */
    public void connect() {
        Log.i(TAG, "connect");
        connectionProtocol.connect();
    }

    /**
     * Initiates a payment transaction with the terminal.
     *
     * @param amount the transaction amount in minor currency units (e.g. cents)
     */
    public void purchase(int amount) {
        // The protocol always receives transaction id 0 from this method.
        int transactionId = 0;
        connectionProtocol.purchase(amount, transactionId);
    }

    /**
     * Initiates a return transaction with the terminal.
     *
     * @param amount the transaction amount in minor currency units (e.g. cents)
     */
    public void returnOfGoods(int amount) {
        connectionProtocol.returnOfGoods(amount);
    }

    /**
     * Initiates a reversal transaction with the terminal.
     *
     * @param amount the reversal amount passed to the connection protocol
     */
    public void reversal(int amount) {
        connectionProtocol.reversal(amount);
    }

    /**
     * Sets up the connection protocol with the callback.
     *
     * @param terminal the terminal connection string (not used)
     */
    public void setup(String terminal) {
        // Neither constructor gives the callback to the protocol; it is attached only here, so
        // responses can reach the callback only after setup.
        connectionProtocol.setup(connectionProtocolCallback);
    }
}
