/*
 * Wraps an administrative command code as a runnable transaction that, when run, passes the code
 * to the TapXphonePayment terminal's administration call.
 */
package com.belvinia.tapxphonepayment.transaction;

import com.belvinia.tapxphonepayment.TapXphonePayment;

public class Administration extends Transaction {
    private int mAdmCode;

    public Administration(TapXphonePayment terminal, int admCode) {
        super(terminal);
        mTransactionType = TransactionType.administrative;
        mAdmCode = admCode;
    }

    @Override
    public void run() {
        mTerminal.administration(mAdmCode);
    }
}
