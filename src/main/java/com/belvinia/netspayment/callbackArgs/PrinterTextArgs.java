/*
 * Carries one block of print text; toString returns it as is, null included.
 */
package com.belvinia.netspayment.callbackArgs;

public class PrinterTextArgs {
    private String printText;

    public PrinterTextArgs(String value)
    {
        this.printText = value;
    }

    @Override
    public String toString()
    {
        return this.printText;
    }
}
