package com.solralio.payment_sdk;

public class Transaction {
    public static Transaction create() { return new Transaction(); }
}
