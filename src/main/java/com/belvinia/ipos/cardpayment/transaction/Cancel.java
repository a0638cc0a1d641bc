/*
 * Asks the terminal to cancel when run; it is typed administrative, and its isCancel override
 * returns true, unlike the base class.
 */
package com.belvinia.ipos.cardpayment.transaction;

import com.belvinia.ipos.cardpayment.Dx8000Terminal;

public class Cancel extends Transaction
{
    public Cancel(Dx8000Terminal terminal)
    {
        super(terminal);
        mTransactionType = TransactionType.administrative;
    }

    @Override
    public void run()
    {
        mTerminal.cancel();
    }

    @Override
    public boolean isCancel()
    {
        return true;
    }
}
