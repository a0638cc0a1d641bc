/*
 * Receives what ConnectionProtocol relays from PsdkService: printable text, transaction outcomes,
 * terminal connection state and error messages from administrative report requests.
 */
package com.belvinia.psdk;

public interface ConnectionProtocolCallback {

    void displayMessageCallBack(String message);

    void printerTextCallback(String text, boolean isCustomerCopy);

    void trxComplete(String paymentId, int tips);

    void trxFailed(String errorMessage);

    void onTerminalReady();

    void onTerminalDisconnected();

    void onTerminalConnectStarted(boolean connect);

    void saveOrDeleteLastTender(boolean state);

    void onErrorCallback(String errorMessage);
}
