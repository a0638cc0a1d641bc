/*
 * A financial transaction holding a boxed Double amount that run passes straight to the terminal's
 * reversal call.
 */
package com.belvinia.tapxphonepayment.transaction;

import com.belvinia.tapxphonepayment.TapXphonePayment;

public class Reversal extends Transaction {
    private Double mAmount;

    public Reversal(TapXphonePayment terminal, Double amount) {
        super(terminal);
        mAmount = amount;
    }

    @Override
    public void run() {
        mTerminal.reversal(mAmount);
    }

}
