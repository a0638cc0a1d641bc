/*
 * Runs an administrative terminal operation by passing the stored code to the terminal's
 * administration call when run.
 */
package com.belvinia.ipos.cardpayment.transaction;

import com.belvinia.ipos.cardpayment.Dx8000Terminal;

public class Administration extends Transaction
{
    private int mAdmCode;

    public Administration(Dx8000Terminal terminal, int admCode)
    {
        super(terminal);
        mTransactionType = TransactionType.administrative;
        mAdmCode = admCode;
    }

    @Override
    public void run()
    {
        mTerminal.administration(mAdmCode);
    }
}
