/*
 * A financial transaction holding a purchase amount as a double and passing it unchanged to the
 * terminal's payment call when run.
 */
package com.belvinia.tapxphonepayment.transaction;

import com.belvinia.tapxphonepayment.TapXphonePayment;

public class Purchase extends Transaction {
    private double mAmount;

    public Purchase(TapXphonePayment terminal, double amount) {
        super(terminal);
        mAmount = amount;
    }

    @Override
    public void run() {
        mTerminal.payment(mAmount);
    }
}
