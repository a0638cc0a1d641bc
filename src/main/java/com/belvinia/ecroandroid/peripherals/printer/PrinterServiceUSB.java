package com.belvinia.ecroandroid.peripherals.printer;

/**
 * The POS printer communication service. Opens for communication with a TH508 POS printer on a USB port.
 */
public class PrinterServiceUSB extends PrinterService
{
    /* Factory method for mPrinter */
    @Override
    protected Printer createPrinter()
    {
        // Only the printer differs. All event handling is inherited from PrinterService.
        return new PrinterEscTH508USB(this);
    }

}
