/*
 * Transaction that, when run, passes its stored amount to the terminal's refund call, and keeps
 * the base default type of financial.
 */
package com.belvinia.ashburnpayment.transaction;

import com.belvinia.ashburnpayment.MilaviaPayment;

public class Refund extends Transaction {

    private double mAmount;

    public Refund(MilaviaPayment terminal, double amount) {
        super(terminal);
        this.mAmount = amount;
    }

    @Override
    public void run() {
        mTerminal.refund(this.mAmount);
    }
}
