/*
 * Base for terminal operations run as a Runnable. Each one holds the terminal that its run method
 * calls, starts with the financial type unless a subclass constructor changes it, and reports not
 * being a cancel unless isCancel is overridden.
 */
package com.belvinia.ipos.cardpayment.transaction;

import com.belvinia.ipos.cardpayment.Dx8000Terminal;

public abstract class Transaction implements Runnable
{
    public enum TransactionType
    {
        financial,
        administrative,
        unknown
    }

    Dx8000Terminal mTerminal;
    protected TransactionType mTransactionType;

    Transaction(Dx8000Terminal terminal)
    {
        mTerminal = terminal;
        mTransactionType = TransactionType.financial;
    }

    public TransactionType getTransactionType()
    {
        return mTransactionType;
    }

    public boolean isCancel()
    {
        return false;
    }
}
