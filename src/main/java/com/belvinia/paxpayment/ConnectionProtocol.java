/*
 * Operations every terminal transport implements; Comm forwards each of its public calls to the
 * matching method one-to-one, and setup receives the event callback.
 */
package com.belvinia.paxpayment;

import android.app.Activity;

public interface ConnectionProtocol {
    void setup(ConnectionProtocolCallback connectionProtocolCallback);
    void connect();
    void test();
    void close();
    void purchase(int amount);
    void setActivityContext(Activity form);
    void purchaseWithCashBack(int amount, int cashBack);
    void cancel();
    void reversal(int amount);
    void returnOfGoods(int amount);
    void administration(int admCode);
}
