/*
 * Terminal connection operations: setup with an event callback, connect, cancel, int-amount
 * transactions and typed administration.
 */
package com.belvinia.ipos.cardpayment;

public interface IConnectionProtocol {
    void setup(ConnectionProtocolCallback callback);

    void connect();

    void cancel();

    void purchase(int nAmount);

    void returnOfGoods(int nAmount);

    void reversal(int nAmount);

    void administration(int type);
}
