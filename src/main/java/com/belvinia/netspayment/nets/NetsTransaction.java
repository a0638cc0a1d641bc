/*
 * Base for deferred terminal requests: subclasses store their arguments and replay them on Nets in
 * run, while the type and isCancel steer how NetsService schedules each one and reads its result.
 */
package com.belvinia.netspayment.nets;

public abstract class NetsTransaction implements Runnable
{
    public TransactionType getTransactionType()
    {
        return mTransactionType ;
    }

    Nets mNets;

    NetsTransaction(Nets nets)
    {
        mTransactionType = TransactionType.financial;
        mNets = nets;
    }

    public boolean isCancel() { return false; }

    public enum TransactionType{
        financial,
        administrative,
        unknown
    }

    protected TransactionType mTransactionType;
}
