package com.belvinia.zvtpayment.zvt.commands;

import com.belvinia.zvtpayment.zvt.ZvtTerminal;

/**
 * Refund (06 31) of the amount.
 */
public class ZvtRefund extends ZvtCommand {
    private final double amount;

    public ZvtRefund(ZvtTerminal terminal, double amount) {
        super(terminal);
        this.amount = amount;
    }

    @Override
    public Type getType() {
        return Type.financial;
    }

    @Override
    protected byte[] getApdu() {
        return apdu(0x06, 0x31, PASSWORD, amount(amount));
    }
}
