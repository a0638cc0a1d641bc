/*
 * Holds a purchase amount and, when run, passes it to payment on the mPax inherited from
 * PaxTransaction.
 */
package com.belvinia.paxpayment.pax;

public class Purchase extends PaxTransaction
{
    private double mAmount;

    public Purchase(Pax pax, double amount)
    {
        super(pax);
        mAmount = amount;
    }

    @Override
    public void run()
    {
        mPax.payment(mAmount);
    }
}
