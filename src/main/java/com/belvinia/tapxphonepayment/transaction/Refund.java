/*
 * A financial transaction that keeps a refund amount and, when run, hands it unchanged to the
 * terminal's refund call.
 */
package com.belvinia.tapxphonepayment.transaction;

import com.belvinia.tapxphonepayment.TapXphonePayment;

public class Refund extends Transaction {
    private double mAmount;

    public Refund(TapXphonePayment terminal, double amount) {
        super(terminal);
        mAmount = amount;
    }

    @Override
    public void run() {
        mTerminal.refund(mAmount);
    }
}
