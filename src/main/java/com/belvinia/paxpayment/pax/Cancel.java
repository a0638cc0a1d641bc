/*
 * Administrative transaction that calls Pax.cancel; its isCancel flag lets PaxService run it while
 * the terminal isn't ready.
 */
package com.belvinia.paxpayment.pax;

public class Cancel extends PaxTransaction {
    public Cancel(Pax pax) {
        super(pax);
        mTransactionType = TransactionType.administrative;
    }

    @Override
    public void run() {
        mPax.cancel();
    }

    @Override
    public boolean isCancel() {
        return true;
    }
}
