/*
 * Transaction typed as reversal, so isReversal returns true; running it passes the stored amount
 * to the terminal's reversal method.
 */
package com.belvinia.pm500payment.transaction;

import com.belvinia.pm500payment.Pm500Payment;

public class Reversal extends Transaction {
    private double mAmount;

    public Reversal(Pm500Payment terminal, double amount) {
        super(terminal);
        mTransactionType = TransactionType.reversal;
        mAmount = amount;
    }

    @Override
    public void run() {
        mTerminal.reversal(mAmount);
    }
}
