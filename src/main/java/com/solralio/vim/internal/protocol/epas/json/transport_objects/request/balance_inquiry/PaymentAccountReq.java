package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.balance_inquiry;


public class PaymentAccountReq implements java.io.Serializable {
    public AccountType AccountType;
}
