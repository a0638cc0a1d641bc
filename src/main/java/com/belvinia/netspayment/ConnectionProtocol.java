/*
 * Operations a terminal link must provide: connection lifecycle, setup with a callback and a
 * parameter string, and purchase, return, reversal, offline, administration and reconciliation
 * requests using integer amounts.
 */
package com.belvinia.netspayment;

public interface ConnectionProtocol {
    void connect();
    void test();
    void close();
    void setup(ConnectionProtocolCallback cb, String setupParameters);
    void purchase(String reference, int amount, int vat);
    void purchaseWitchCashback(String reference, int amount, int vat, int cashBack);
    void reversal(String reference, int amount);
    void returnOfGoods(String reference, int amount);
    void administration(int parameter);
    void purchaseOffline(String reference, int amount, int vat, String authCode);
    void reconciliation();
}
