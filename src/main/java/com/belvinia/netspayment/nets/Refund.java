/*
 * Defers a refund of one amount, replayed through Nets.refund when run.
 */
package com.belvinia.netspayment.nets;

public class Refund extends NetsTransaction {
    private double mAmount;

    public Refund(Nets nets, double amount) {
        super(nets);
        mAmount = amount;
    }

    @Override
    public void run() {
        mNets.refund(mAmount);
    }
}
