/*
 * Chooses and drives one connection protocol for the payment terminal. The constructor reads the
 * protocol name from the properties, maps it to ConnectionProtocolEnum and asks
 * ConnectionProtocolsFactory for the matching Ethernet protocol object. Every other method
 * forwards to that object. The callback given to the constructor is handed over only in setup, and
 * Initialize calls setup and then connect before any transaction is sent.
 */
package com.belvinia.verifonepayment;

import android.content.Context;
import android.content.res.Resources;

import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocol;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback;

import java.util.Properties;

public class Comm {

    protected Context context;
    protected Resources resources;
    protected IConnectionProtocolCallback connectionProtocolCallback;
    /**
     * Connection settings, such as the set PayPoint.getConfig builds; they are passed on unchanged
     * to the protocol object.
     */
    protected Properties properties;
    protected ConnectionProtocolEnum connectionProtocolEnum;
    protected IConnectionProtocol connectionProtocol;

    public Comm(Context context, Properties properties,
                IConnectionProtocolCallback callback) {
        this.properties = properties;
        this.context = context;
        this.resources = context.getResources();
        this.connectionProtocolCallback = callback;

        // The key is itself a string resource, so PayPoint must store the name under the same
        // resource for it to be found here.
        String protocol = properties
                .getProperty(resources.getString(R.string.connection_protocol));
        // Without a protocol entry there is nothing to build, so construction fails at once
        // instead of leaving connectionProtocol null.
        if (protocol == null)
            throw new RuntimeException(
                    "No connection protocol defined in properties file.");

        // The stored text is turned into a ConnectionProtocolEnum constant, and that constant
        // selects the case below.
        connectionProtocolEnum = Convert.stringToEnum(
                ConnectionProtocolEnum.class, protocol);

        // Only the three SOLRALIO values yield a protocol object, and each factory call gets the
        // same context and properties.
        switch (connectionProtocolEnum) {
            case SOLRALIO_PIM:
                connectionProtocol = ConnectionProtocolsFactory
                        .createEthernetConnectionProtocolPim(this.context,this.properties);
                break;
            case SOLRALIO_VIM:
                connectionProtocol = ConnectionProtocolsFactory
                        .createEthernetConnectionProtocolVim(this.context,this.properties);
                break;
            case SOLRALIO_P630:
                connectionProtocol = ConnectionProtocolsFactory
                        .createEthernetConnectionProtocolP630(this.context,this.properties);
                break;
            // COM, USB and OTHER have no protocol object yet, so they reach this branch and throw.
            case COM:
            case USB:
            default:
                throw new RuntimeException(
                        "The connection protocol is not implemented yet: "
                                + connectionProtocolEnum.toString());
        }
    }

    public void setup(String options) {
        // Hands the constructor's callback to the protocol object, which is how terminal events
        // reach PayPoint's listener.
        connectionProtocol.setup(connectionProtocolCallback);
    }

    public void connect() {
        connectionProtocol.connect();
    }

    public void close() {
        connectionProtocol.close();
    }

    /**
     * Amounts here are whole integers; PayPoint passes hundredths of the currency unit, so 12.50
     * arrives as 1250.
     */
    public void purchase(int amount, int transactionRef) {
        connectionProtocol.purchase(amount, transactionRef);
    }

    public void cancel() {
        connectionProtocol.cancel();
    }

    public void purchaseWithCashback(int cashPurchaseAmount,
                                     int transactionRef, int cashBackAmount) {
        connectionProtocol.purchaseWithCashBack(cashPurchaseAmount,
                transactionRef, cashBackAmount);
    }

    public void reversal(int amount) {
        connectionProtocol.reversal(amount);
    }

    public void returnOfGoods(int cashAmount) {
        connectionProtocol.returnOfGoods(cashAmount);
    }

    public void administration(int admCode) {
        connectionProtocol.administration(admCode);
    }

    public void purchaseOffline(int amount, int TransactionRef,
                                String paymentDescription) {
        connectionProtocol.purchaseOffline(amount, TransactionRef,
                paymentDescription);
    }

    public void reconciliation() {
        connectionProtocol.reconciliation();
    }
}
