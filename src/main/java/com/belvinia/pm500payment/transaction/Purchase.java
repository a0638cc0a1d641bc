/*
 * Financial transaction that, when run, passes its stored amount to the terminal's payment method;
 * its type stays at the financial default.
 */
package com.belvinia.pm500payment.transaction;

import com.belvinia.pm500payment.Pm500Payment;

public class Purchase extends Transaction {

    private double mAmount;

    public Purchase(Pm500Payment terminal, double amount) {
        super(terminal);
        mAmount = amount;
    }

    @Override
    public void run() {
        mTerminal.payment(mAmount);
    }
}
