/*
 * Wraps one printer text string; toString returns it unchanged, which is how Pax reads it.
 */
package com.belvinia.paxpayment.callbackArgs;

public class PrinterTextArgs {
    private String printText;

    public PrinterTextArgs(String printText) {
        this.printText = printText;
    }

    public String toString() {
        return printText;
    }
}
