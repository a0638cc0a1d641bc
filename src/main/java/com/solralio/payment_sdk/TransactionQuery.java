package com.solralio.payment_sdk;

public class TransactionQuery {
    boolean mQueryingLastTransaction;

    public static TransactionQuery create() { return new TransactionQuery(); }

    public void setQueryingLastTransaction(boolean last) { mQueryingLastTransaction = last; }
}
