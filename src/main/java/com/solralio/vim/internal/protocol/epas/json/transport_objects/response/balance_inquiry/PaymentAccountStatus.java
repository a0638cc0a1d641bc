package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.balance_inquiry;


public class PaymentAccountStatus implements java.io.Serializable {
    public String Currency;
    public Void CurrentBalance;
    public Void PaymentInstrumentData;
}
