/*
 * Defers a plain purchase of one decimal amount until NetsService calls run.
 */
package com.belvinia.netspayment.nets;

public class Purchase extends NetsTransaction
{
    private double mAmount;

    public Purchase(Nets nets, double amount)
    {
        super(nets);
        mAmount = amount;
    }

    @Override
    public void run() {
        mNets.payment(mAmount);
    }
}
