package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.balance_inquiry;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.PaymentInstrumentData;
import java.math.BigDecimal;

public class PaymentAccountStatus implements java.io.Serializable {
    public String Currency;
    public BigDecimal CurrentBalance;
    public PaymentInstrumentData PaymentInstrumentData;

    private PaymentAccountStatus(Builder b) {
    }

    public static final class Builder {

        public PaymentAccountStatus build() {
            return new PaymentAccountStatus(this);
        }
    }
}
