/*
 * Holds a reversal amount and, when run, passes it unchanged to reversal on the mPax inherited
 * from PaxTransaction.
 */
package com.belvinia.paxpayment.pax;

public class Reversal extends PaxTransaction
{
    private double mAmount;


    public Reversal(Pax pax, double amount)
    {
        super(pax);
        mAmount = amount;
    }

    @Override
    public void run()
    {
        mPax.reversal(mAmount);
    }
}
