package com.solralio.payment_sdk;

public enum TransactionManagerState { UNKNOWN, NOT_LOGGED_IN, LOGGED_IN, SESSION_OPEN }
