/*
 * Events a connection protocol reports back to its owner, mostly with an argument object from
 * callbackArgs; the last two carry no data. Comm hands an implementation to the protocol through
 * setup.
 */
package com.belvinia.netspayment;

import com.belvinia.netspayment.callbackArgs.ConnectArgs;
import com.belvinia.netspayment.callbackArgs.DisconnectArgs;
import com.belvinia.netspayment.callbackArgs.DisplayTextArgs;
import com.belvinia.netspayment.callbackArgs.ErrorArgs;
import com.belvinia.netspayment.callbackArgs.PrinterTextArgs;
import com.belvinia.netspayment.callbackArgs.TrxStatusArgs;

public interface ConnectionProtocolCallback {
    void connectCallback(ConnectArgs value);
    void disconnectCallback(DisconnectArgs value);
    void displayTextCallback(DisplayTextArgs value);
    void printerTextCallback(PrinterTextArgs value);
    void trxStatusCallback(TrxStatusArgs value);
    void onErrorCallback(ErrorArgs value);
    void onStdReceivedCallback();
    void onTerminalReady();
}
