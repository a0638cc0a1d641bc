package com.belvinia.zvtpayment.zvt.commands;

import com.belvinia.zvtpayment.zvt.ZvtTerminal;

/**
 * Purchase with cash back: the card is charged the tender amount (purchase plus the cash handed
 * out), as an authorization (06 01).
 */
public class ZvtCashBack extends ZvtCommand {
    private final double tenderAmount;
    private final double purchaseAmount;

    public ZvtCashBack(ZvtTerminal terminal, double tenderAmount, double purchaseAmount) {
        super(terminal);
        this.tenderAmount = tenderAmount;
        this.purchaseAmount = purchaseAmount;
    }

    @Override
    public Type getType() {
        return Type.financial;
    }

    @Override
    protected byte[] getApdu() {
        return apdu(0x06, 0x01, amount(Math.max(tenderAmount, purchaseAmount)));
    }
}
