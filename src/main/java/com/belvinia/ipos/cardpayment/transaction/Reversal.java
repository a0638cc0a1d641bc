/*
 * Asks the terminal to reverse the stored amount when run; the transaction type stays financial
 * from the base constructor.
 */
package com.belvinia.ipos.cardpayment.transaction;

import com.belvinia.ipos.cardpayment.Dx8000Terminal;

public class Reversal extends Transaction
{
    private double mAmount;

    public Reversal(Dx8000Terminal terminal, double amount)
    {
        super(terminal);
        mAmount = amount;
    }

    @Override
    public void run()
    {
        mTerminal.reversal(mAmount);
    }
}
