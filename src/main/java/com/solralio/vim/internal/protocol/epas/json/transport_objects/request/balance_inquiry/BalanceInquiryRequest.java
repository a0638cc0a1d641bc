package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.balance_inquiry;


public class BalanceInquiryRequest implements java.io.Serializable {
    public PaymentAccountReq PaymentAccountReq;
}
