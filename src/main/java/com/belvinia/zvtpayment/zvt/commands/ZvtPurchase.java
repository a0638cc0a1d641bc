package com.belvinia.zvtpayment.zvt.commands;

import com.belvinia.zvtpayment.zvt.ZvtTerminal;

/**
 * Authorization (06 01) of the amount.
 */
public class ZvtPurchase extends ZvtCommand {
    private final double amount;

    public ZvtPurchase(ZvtTerminal terminal, double amount) {
        super(terminal);
        this.amount = amount;
    }

    @Override
    public Type getType() {
        return Type.financial;
    }

    @Override
    protected byte[] getApdu() {
        return apdu(0x06, 0x01, amount(amount));
    }
}
