/*
 * Pairs an integer transaction code with a text label, both set once by the constructor.
 */
package com.belvinia.flatpay.positive;

public class Transaction {

    private String transactionLabel;
    private int transactionCode;

    public Transaction(int transactionCode, String transactionLabel) {
        this.transactionCode = transactionCode;
        this.transactionLabel = transactionLabel;
    }

}
