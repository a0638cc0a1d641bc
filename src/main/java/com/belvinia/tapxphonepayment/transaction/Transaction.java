/*
 * Base for the runnable terminal transactions: each keeps the terminal it acts on and a type that
 * defaults to financial. Subclasses such as Cancel and Administration overwrite that type in their
 * constructors.
 */
package com.belvinia.tapxphonepayment.transaction;

import com.belvinia.tapxphonepayment.TapXphonePayment;

public abstract class Transaction implements Runnable {
    public enum TransactionType {
        financial,
        administrative,
        unknown
    }

    TapXphonePayment mTerminal;
    protected TransactionType mTransactionType;

    Transaction(TapXphonePayment terminal) {
        mTerminal = terminal;
        mTransactionType = TransactionType.financial;
    }

    public TransactionType getTransactionType() {
        return mTransactionType;
    }

    public boolean isCancel() {
        return false;
    }
}
