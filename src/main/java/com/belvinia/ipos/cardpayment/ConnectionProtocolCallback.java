package com.belvinia.ipos.cardpayment;

/**
 * Comm callbacks
 * i.e what comm should call to address upper layers(POS and Terminal) needs
 */
public interface ConnectionProtocolCallback {

                        /** Callback on successful connection with terminal
                         */
    void onTerminalReady();
                        /** Callback on  initialization fail
                         */
    void onInitializeFailed(String errorText);


                        /** Callback for the printer text
                         */
    void printerTextCallback(String cmd);
                        /** Callback on successful transaction
                        * @param data transaction id
                        */
    void trxComplete(String data, int resultCode);
    /**
     * Receives the joined merchant and customer message of a failed transaction, or the service
     * message of a failed report. The message may be empty.
     */
    void trxFailed(String failureMessage);
                        /** Callback on the command error
                         */
    void onErrorCallback(String message);

                        /** Callback for the operation text prompt
                         */
    void displayTextCallback(String cmd);

}
