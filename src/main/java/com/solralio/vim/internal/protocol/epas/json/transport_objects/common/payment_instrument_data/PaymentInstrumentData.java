package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;

import com.solralio.vim.api.common.payment_instrument_data.AlternativePaymentData;

public class PaymentInstrumentData implements java.io.Serializable {
    public CardData CardData;
    public PaymentInstrumentType PaymentInstrumentType;
    public _vf_AlternativePaymentData _vf_AlternativePaymentData;

    public AlternativePaymentData getAlternativePaymentData() {
        return null;
    }

    public CardData getCardData() {
        return CardData;
    }

    public PaymentInstrumentType getPaymentInstrumentType() {
        return PaymentInstrumentType;
    }
}
