/*
 * Base for terminal operations run as a Runnable: each subclass stores its argument and calls one
 * Pm500Payment method in run. The type set in the constructor drives the is-queries.
 */
package com.belvinia.pm500payment.transaction;

import com.belvinia.pm500payment.Pm500Payment;

public abstract class Transaction implements Runnable {
    public enum TransactionType {
        financial, administrative, reversal, unknown
    }

    Pm500Payment mTerminal;
    protected TransactionType mTransactionType;

    /**
     * Package-private, so only classes in this package can extend it; the financial default holds
     * unless a subclass overwrites mTransactionType.
     */
    Transaction(Pm500Payment terminal){
        mTerminal=terminal;
        mTransactionType=TransactionType.financial;
    }

    public TransactionType getTransactionType() {
        return mTransactionType;
    }

    public boolean isAdministrative() {
         return mTransactionType == TransactionType.administrative;
    }

    public boolean isReversal() {
        return mTransactionType == TransactionType.reversal;
    }

    public boolean isCancel() {
        return false;
    }
}
