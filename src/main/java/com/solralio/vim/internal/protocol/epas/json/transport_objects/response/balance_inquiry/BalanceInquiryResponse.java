package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.balance_inquiry;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

public class BalanceInquiryResponse implements java.io.Serializable {
    public PaymentAccountStatus PaymentAccountStatus;
    public Response Response;
}
