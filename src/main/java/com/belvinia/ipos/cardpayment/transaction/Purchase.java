/*
 * Sends a payment of the stored amount to the terminal when run, keeping the financial type set by
 * the base constructor.
 */
package com.belvinia.ipos.cardpayment.transaction;

import com.belvinia.ipos.cardpayment.Dx8000Terminal;

public class Purchase extends Transaction
{
    private double mAmount;

    public Purchase(Dx8000Terminal terminal, double amount)
    {
        super(terminal);
        mAmount = amount;
    }

    @Override
    public void run()
    {
        mTerminal.payment(mAmount);
    }
}
