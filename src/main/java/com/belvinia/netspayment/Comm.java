/*
 * Wraps a connection protocol and forwards every operation to it unchanged, so callers deal with
 * one object. The constructor always builds a NetsConnectionProtocol, passing the chosen
 * ConnectionProtocolEnum on to it rather than choosing by it, and reads the log tag from the
 * app_name resource. The callback given at construction is held until setup, which hands it to the
 * protocol together with the JSON parameter string.
 */
package com.belvinia.netspayment;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.belvinia.netspayment.protocols.NetsConnectionProtocol;

public class Comm {
    protected  ConnectionProtocolEnum connectionProtocolEnum;
    protected  ConnectionProtocol connectionProtocol;
    protected  Resources resources;
    protected String TAG;
    protected Context context;
    protected ConnectionProtocolCallback connectionProtocolCallback;

    public Comm(Context cotext, ConnectionProtocolEnum connectionProtocolEnum, ConnectionProtocolCallback connectionProtocolCallback) {
        this.connectionProtocolEnum  = connectionProtocolEnum;
        this.context       = cotext;
        // getResources is called on the field just assigned, so a null context throws here.
        this.resources     = context.getResources();
        this.TAG           = resources.getString(R.string.app_name);
        this.connectionProtocolCallback = connectionProtocolCallback;
        this.connectionProtocol = new NetsConnectionProtocol(this.context, this.connectionProtocolEnum);
    }

    /**
     * This is the only place the stored callback is handed to the protocol.
     */
    public void setup(String paramsJson)
    {
        this.connectionProtocol.setup(this.connectionProtocolCallback, paramsJson);
    }

    public void connect()
    {
        Log.i(TAG, "connect");
        this.connectionProtocol.connect();
    }

    public void test()
    {
        this.connectionProtocol.test();
    }

    public void close()
    {
        this.connectionProtocol.close();
    }

    /**
     * Amount and VAT reach the protocol unchanged, with no conversion here.
     */
    public void purchase(String reference, int amount, int vat)
    {
        this.connectionProtocol.purchase(reference, amount, vat);
    }

    /**
     * Cashback goes as a separate integer next to amount and VAT; how it relates to amount is left
     * to the protocol.
     */
    public void purchaseWitchCashback(String reference, int amount, int vat, int cashBack)
    {
        this.connectionProtocol.purchaseWitchCashback(reference, amount, vat, cashBack);
    }

    public void reversal(String reference, int amount)
    {
        this.connectionProtocol.reversal(reference, amount);
    }

    public void returnOfGoods(String reference, int amount)
    {
        this.connectionProtocol.returnOfGoods(reference, amount);
    }

    public void administration(int parameter)
    {
        this.connectionProtocol.administration(parameter);
    }

    public void purchaseOffline(String reference, int amount, int vat, String authCode)
    {
        this.connectionProtocol.purchaseOffline(reference, amount, vat, authCode);
    }

    public void reconciliation()
    {
        this.connectionProtocol.reconciliation();
    }
}
