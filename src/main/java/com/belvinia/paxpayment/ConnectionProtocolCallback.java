/*
 * Events a transport reports back to the app: display and printer text, connection changes,
 * errors, transaction success or failure, terminal readiness and an initialisation failure
 * message. startKeyboardInputCallBack asks the app for keyboard input up to a maximum length and
 * hands it a listener to answer through.
 */
package com.belvinia.paxpayment;

import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener;
import com.belvinia.paxpayment.callbackArgs.ConnectArgs;
import com.belvinia.paxpayment.callbackArgs.DisconnectArgs;
import com.belvinia.paxpayment.callbackArgs.DisplayTextArgs;
import com.belvinia.paxpayment.callbackArgs.ErrorArgs;
import com.belvinia.paxpayment.callbackArgs.PrinterTextArgs;

public interface ConnectionProtocolCallback {
    void onInitializeFailed(String initializeFailed);
    void startKeyboardInputCallBack(int passwordMaxLength, KeyboardInputListener keyboardInputListener);
    void displayTextCallback(DisplayTextArgs displayTextArgs);
    void printerTextCallback(PrinterTextArgs printerTextArgs);
    void connectCallback(ConnectArgs connectArgs);
    void disconnectCallback(DisconnectArgs disconnectArgs);
    void onErrorCallback(ErrorArgs errorArgs);
    void trxComplete(String jarInfo);
    void trxFailed(ErrorArgs errorArgs);
    void onTerminalReady();

}
