/*
 * An administrative PayPoint transaction that runs PayPoint.cancel and answers true to isCancel.
 */
package com.belvinia.verifonepayment.paypoint;

public class Cancel extends PayPointTransaction {


    public Cancel(PayPoint payPoint) {
        super(payPoint);
        mTransactionType = TransactionType.administrative;
    }

    @Override
    public void run() {
        mPayPoint.cancel();
    }

    @Override
    public boolean isCancel() {
        return true;
    }
}
