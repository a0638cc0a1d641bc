package com.solralio.payment_sdk;

public enum TransactionType { PAYMENT, REFUND, VOID_TYPE }
