package com.solralio.payment_sdk;

public enum ReceiptType { CUSTOMER, MERCHANT }
