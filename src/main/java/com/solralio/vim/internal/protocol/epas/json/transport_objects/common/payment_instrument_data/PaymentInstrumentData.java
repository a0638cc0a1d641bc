package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public class PaymentInstrumentData implements java.io.Serializable {
    public CardData CardData;
    public PaymentInstrumentType PaymentInstrumentType;
    public _vf_AlternativePaymentData _vf_AlternativePaymentData;
}
