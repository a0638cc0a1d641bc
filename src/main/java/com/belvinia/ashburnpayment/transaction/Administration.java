/*
 * Transaction that, when run, hands its stored administration code to the terminal's
 * administration call, and is typed administrative instead of the base default of financial.
 */
package com.belvinia.ashburnpayment.transaction;

import com.belvinia.ashburnpayment.MilaviaPayment;

public class Administration extends Transaction {

    private int mAdmCode;

    public Administration(MilaviaPayment terminal, int admCode) {
        super(terminal);
        this.mTransactionType = TransactionType.administrative;
        this.mAdmCode = admCode;
    }

    @Override
    public void run() {
        mTerminal.administration(this.mAdmCode);
    }
}
