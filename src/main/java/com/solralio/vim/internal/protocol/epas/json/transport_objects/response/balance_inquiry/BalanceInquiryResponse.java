package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.balance_inquiry;


public class BalanceInquiryResponse implements java.io.Serializable {
    public PaymentAccountStatus PaymentAccountStatus;
    public Void Response;
}
