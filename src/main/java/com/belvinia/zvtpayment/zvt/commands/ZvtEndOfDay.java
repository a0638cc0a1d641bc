package com.belvinia.zvtpayment.zvt.commands;

import com.belvinia.zvtpayment.zvt.ZvtTerminal;

/**
 * End-of-day (06 50): the terminal closes its batch and sends the totals receipt.
 */
public class ZvtEndOfDay extends ZvtCommand {
    public ZvtEndOfDay(ZvtTerminal terminal) {
        super(terminal);
    }

    @Override
    public Type getType() {
        return Type.administrative;
    }

    @Override
    protected byte[] getApdu() {
        return apdu(0x06, 0x50, PASSWORD);
    }
}
