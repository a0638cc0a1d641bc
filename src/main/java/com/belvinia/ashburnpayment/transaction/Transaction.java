/*
 * Base class for terminal operations: each subclass keeps the terminal passed to the
 * package-private constructor and makes one terminal call in run. The type starts as financial,
 * and subclasses may reassign it.
 */
package com.belvinia.ashburnpayment.transaction;

import com.belvinia.ashburnpayment.MilaviaPayment;

public abstract class Transaction implements Runnable {
    MilaviaPayment mTerminal;

    public enum TransactionType {
        financial,
        administrative,
        unknown
    }

    protected TransactionType mTransactionType;
    Transaction (MilaviaPayment terminal) {
        this.mTerminal = terminal;
        this.mTransactionType = TransactionType.financial;
    }
    public TransactionType getTransactionType() {
        return mTransactionType;
    }

    public boolean isCancel() {
        return false;
    }
}
