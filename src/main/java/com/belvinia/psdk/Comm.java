package com.belvinia.psdk;

import android.content.Context;
import android.content.res.Resources;

/**
 * Thin wrapper that owns one ConnectionProtocol. setup() must be called before connect() so that
 * terminal events have a callback to reach.
 */
public class Comm {
    protected String TAG;
    protected Context context;
    protected Resources resources;
    protected ConnectionProtocol connectionProtocol;
    protected ConnectionProtocolCallback connectionProtocolCallback;

    public Comm(Context context, ConnectionProtocolCallback callback) {
        this.context = context;
        this.resources = context.getResources();
        this.TAG = "Comm";
        this.connectionProtocolCallback = callback;
        // get current connection protocol
        this.connectionProtocol = new ConnectionProtocol(context);
    }

    /**
     * Make setup
     */
    public void setup(){
        connectionProtocol.setup(connectionProtocolCallback);
    }

    /**
     * Connect to the terminal via ip address
     */
    public void connect(){
        connectionProtocol.connect();
    }

    /**
     * Sale without cashback
     * @param saleAmount
     */
    public void purchase(double saleAmount){
        // A plain sale passes 0.00 as the second amount.
        connectionProtocol.purchase(saleAmount,0.00);
    }

    /**
     * Sale CashBack
     * @param totalSale
     * @param cashback
     */
    public void cashback(double totalSale, double cashback){
        // The amounts are split as passed. For example, totalSale 50.00 with cashback 10.00 calls
        // purchase(10.00, 40.00).
        double saleAmount = cashback;
        double aggrAmount = totalSale - cashback;
        connectionProtocol.purchase(saleAmount,aggrAmount);
    }

    /**
     * Cancel transaction
     */
    public void cancel(){
        connectionProtocol.cancel();
    }

    /**
     * void the transaction
     * @param amount
     */
    public void reversal(double amount){
        // The amount is not forwarded. The void is issued through PsdkService.Void() with no
        // arguments.
        connectionProtocol.reversal();
    }

    /**
     * return of goods or items
     * @param amount
     */
    public void returnOfGoods(double amount){
        connectionProtocol.returnOfGoods(amount);
    }

    public void administration(int menuItem){
        connectionProtocol.administration(menuItem);
    }
}
