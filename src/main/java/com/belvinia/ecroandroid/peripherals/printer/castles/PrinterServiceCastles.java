/*
 * Service subclass whose only role is creating a PrinterCastles bound to this service for
 * PrinterServiceBase.
 */
package com.belvinia.ecroandroid.peripherals.printer.castles;

import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

public class PrinterServiceCastles extends PrinterServiceBase {
    @Override
    protected Printer createPrinter() {
        return new PrinterCastles(this);
    }
}
