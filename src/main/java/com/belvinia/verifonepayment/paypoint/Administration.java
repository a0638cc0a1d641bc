/*
 * A PayPoint transaction typed administrative that, when run, sends its stored admin code to
 * PayPoint.administration, which forwards it to Comm unchanged.
 */
package com.belvinia.verifonepayment.paypoint;

public class Administration extends PayPointTransaction {
    private int mAdmCode;

    public Administration(PayPoint payPoint, int admCode) {
        super(payPoint);
        mTransactionType = TransactionType.administrative;
        mAdmCode = admCode;
    }

    @Override
    public void run() {
        mPayPoint.administration(mAdmCode);
    }
}
