/*
 * Refund transaction that keeps the default financial type; running it passes the stored amount to
 * the terminal's refund method.
 */
package com.belvinia.pm500payment.transaction;

import com.belvinia.pm500payment.Pm500Payment;

public class Refund  extends Transaction {

    private double mAmount;

    public Refund(Pm500Payment terminal, double amount) {
        super(terminal);
        mAmount = amount;
    }

    @Override
    public void run() {
        mTerminal.refund(mAmount);
    }
}
