package com.solralio.vim.api.common.payment_instrument_data;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data._vf_AlternativePaymentData;

public class PaymentInstrumentData {
    private final Void PaymentInstrumentType;
    private final _vf_AlternativePaymentData _vf_AlternativePaymentData;

    private PaymentInstrumentData(Builder b) {
        PaymentInstrumentType = b.PaymentInstrumentType;
        _vf_AlternativePaymentData = b._vf_AlternativePaymentData;
    }

    public AlternativePaymentData getAlternativePaymentData() {
        return null;
    }

    public CardData getCardData() {
        return null;
    }

    public PaymentInstrumentType getPaymentInstrumentType() {
        return PaymentInstrumentType;
    }

    public static final class Builder {

        public PaymentInstrumentData build() {
            return new PaymentInstrumentData(this);
        }
    }
}
