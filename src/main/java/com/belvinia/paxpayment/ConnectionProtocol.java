package com.belvinia.paxpayment;

import android.app.Activity;

/**
 * Transport-specific terminal operations that Comm forwards one to one.
 */
public interface ConnectionProtocol {
    void setup(ConnectionProtocolCallback connectionProtocolCallback);
    void connect();
    void test();
    void close();
    void purchase(int clver);
    void setActivityContext(Activity form);
    void purchaseWithCashBack(int clver, int extra);
    void cancel();
    void reversal(int retour);
    void returnOfGoods(int clver);
    void administration(int clver);
}
