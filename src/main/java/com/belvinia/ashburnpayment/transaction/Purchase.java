/*
 * Transaction that, when run, passes its stored amount to the terminal's payment call, and keeps
 * the base default type of financial.
 */
package com.belvinia.ashburnpayment.transaction;

import com.belvinia.ashburnpayment.MilaviaPayment;

public class Purchase extends Transaction {

    private double mAmount;

    public Purchase(MilaviaPayment terminal, double amount) {
        super(terminal);
        this.mAmount = amount;
    }

    @Override
    public void run() {
        mTerminal.payment(this.mAmount);
    }
}
