package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment;


public class PaymentTransaction implements java.io.Serializable {
    public AmountsReq AmountsReq;
    public TransactionConditions TransactionConditions;
}
