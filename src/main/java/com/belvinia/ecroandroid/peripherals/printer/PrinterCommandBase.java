package com.belvinia.ecroandroid.peripherals.printer;

/**
 * Defaults are no command bytes and no payload (both null), with raw write unsupported. Callers
 * must handle null.
 */
public class PrinterCommandBase
{
    /**
     * ASCII escape byte.
     */
    static protected final byte ESC = 0x1b;

    /**
     * Returns byte array command to be sent to printer.
     *
     * @return command to be sent to printer
     */
    public byte[] getCommandBytes()
    {
        return null;
    }

    /**
     * indicate if command supports raw data serial write
     */
    public boolean supportsRaw()
    {
        return false;
    }

    /**
     * Returns the command's payload bytes, if any
     */
    public byte[] getPayload()
    {
        return null;
    }
}
