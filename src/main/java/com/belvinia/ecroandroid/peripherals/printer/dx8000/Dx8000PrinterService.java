/*
 * Gives the base printer service a Dx8000Printer that reports its status back to this service.
 */
package com.belvinia.ecroandroid.peripherals.printer.dx8000;

import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

public class Dx8000PrinterService extends PrinterServiceBase {

    @Override
    protected Printer createPrinter() {
        return new Dx8000Printer(this);
    }

}
