/*
 * Operations ConnectionProtocol implements; setup supplies the callback that later results and
 * error reports rely on.
 */
package com.belvinia.psdk;

public interface IConnectionProtocol {

    void setup(ConnectionProtocolCallback callback);

    void connect();

    void purchase(double saleAmount, double aggAmount);

    void cancel();

    void reversal();

    void returnOfGoods(double amount);

    void administration(int menuItem);

}
