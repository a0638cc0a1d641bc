/*
 * Sends a refund of the stored amount to the terminal when run; its type stays financial.
 */
package com.belvinia.ipos.cardpayment.transaction;

import com.belvinia.ipos.cardpayment.Dx8000Terminal;

public class Refund extends Transaction
{
    private double mAmount;

    public Refund(Dx8000Terminal terminal, double amount)
    {
        super(terminal);
        mAmount = amount;
    }

    @Override
    public void run()
    {
        mTerminal.refund(mAmount);
    }
}
