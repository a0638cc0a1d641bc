/*
 * Base for queued terminal operations: each subclass holds a Pax and makes one call on it when
 * run, financial and not a cancel unless overridden.
 */
package com.belvinia.paxpayment.pax;

public abstract class PaxTransaction implements Runnable {
    Pax mPax;
    protected TransactionType mTransactionType;

    public TransactionType getTransactionType() {
        return mTransactionType;
    }

    PaxTransaction(Pax pax) {
        mPax = pax;
        mTransactionType = TransactionType.financial;
    }

    public boolean isCancel() {
        return false;
    }

    public enum TransactionType {
        financial,
        administrative,
        unknown
    }
}
