package com.solralio.vim.api.common.balance_inquiry;

import com.solralio.vim.api.common.CurrencyType;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import java.math.BigDecimal;

public class PaymentAccountStatus {
    private final CurrencyType currency;
    private final BigDecimal currentBalance;
    private final PaymentInstrumentData paymentInstrumentData;

    private PaymentAccountStatus(Builder b) {
        currency = b.currency;
        currentBalance = b.currentBalance;
        paymentInstrumentData = b.paymentInstrumentData;
    }

    public static final class Builder {
        private CurrencyType currency;
        private BigDecimal currentBalance;
        private PaymentInstrumentData paymentInstrumentData;

        public Builder currency(CurrencyType currency) {
            this.currency = currency;
            return this;
        }

        public Builder currentBalance(BigDecimal currentBalance) {
            this.currentBalance = currentBalance;
            return this;
        }

        public Builder paymentInstrumentData(PaymentInstrumentData paymentInstrumentData) {
            this.paymentInstrumentData = paymentInstrumentData;
            return this;
        }

        public PaymentAccountStatus build() {
            return new PaymentAccountStatus(this);
        }
    }
}
