/*
 * Holds a refund amount and, when run, passes it to refund on the mPax inherited from
 * PaxTransaction.
 */
package com.belvinia.paxpayment.pax;

public class Refund extends PaxTransaction
{
    private double mAmount;

    public Refund(Pax pax, double amount)
    {
        super(pax);
        mAmount = amount;
    }

    @Override
    public void run()
    {
        mPax.refund(mAmount);
    }
}
