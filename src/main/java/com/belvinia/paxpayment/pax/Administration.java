/*
 * Administrative transaction that passes one integer command code to Pax.administration when run.
 */
package com.belvinia.paxpayment.pax;

public class Administration extends PaxTransaction {
    private int mAdmCode;

    public Administration(Pax pax, int admCode) {
        super(pax);
        mTransactionType = TransactionType.administrative;
        mAdmCode = admCode;
    }

    @Override
    public void run() {
        mPax.administration(mAdmCode);
    }
}
