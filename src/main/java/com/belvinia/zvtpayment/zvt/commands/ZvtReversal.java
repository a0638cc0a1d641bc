package com.belvinia.zvtpayment.zvt.commands;

import com.belvinia.zvtpayment.zvt.ZvtTerminal;

/**
 * Reversal (06 30) of the terminal's last transaction: its receipt number (bitmap 87) and amount.
 * With no transaction known the receipt number is left out and the terminal refuses.
 */
public class ZvtReversal extends ZvtCommand {
    private final double amount;

    public ZvtReversal(ZvtTerminal terminal, double amount) {
        super(terminal);
        this.amount = amount;
    }

    @Override
    public Type getType() {
        return Type.financial;
    }

    @Override
    protected byte[] getApdu() {
        String receipt = terminal.getLastReceiptNumber();
        byte[] receiptField = new byte[0];
        if (receipt != null) {
            byte[] number = bcd(Long.parseLong(receipt), 2);
            receiptField = new byte[]{(byte) 0x87, number[0], number[1]};
        }
        return apdu(0x06, 0x30, PASSWORD, receiptField, amount(amount));
    }
}
