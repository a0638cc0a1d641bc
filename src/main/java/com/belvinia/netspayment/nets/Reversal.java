/*
 * Defers a reversal of one amount, replayed through Nets.reversal when NetsService runs it.
 */
package com.belvinia.netspayment.nets;

public class Reversal extends NetsTransaction
{
    private double mAmount;

    public Reversal(Nets nets, double amount) {
        super(nets);
        mAmount = amount;
    }

    @Override
    public void run() {
        mNets.reversal(mAmount);
    }

}
