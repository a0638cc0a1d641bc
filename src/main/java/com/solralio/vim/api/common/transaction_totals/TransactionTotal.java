package com.solralio.vim.api.common.transaction_totals;

import com.solralio.vim.api.common.CurrencyType;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentType;
import java.util.List;

public class TransactionTotal {
    private final String cardBrand;
    private final String hostReconciliationId;
    private final CurrencyType paymentCurrency;
    private final PaymentInstrumentType paymentInstrumentType;
    private final List<PaymentTotal> paymentTotals;

    private TransactionTotal(Builder b) {
        cardBrand = b.cardBrand;
        hostReconciliationId = b.hostReconciliationId;
        paymentCurrency = b.paymentCurrency;
        paymentInstrumentType = b.paymentInstrumentType;
        paymentTotals = b.paymentTotals;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getHostReconciliationId() {
        return hostReconciliationId;
    }

    public CurrencyType getPaymentCurrency() {
        return paymentCurrency;
    }

    public PaymentInstrumentType getPaymentInstrumentType() {
        return paymentInstrumentType;
    }

    public List<PaymentTotal> getPaymentTotals() {
        return paymentTotals;
    }

    public static final class Builder {
        private String cardBrand;
        private String hostReconciliationId;
        private CurrencyType paymentCurrency;
        private PaymentInstrumentType paymentInstrumentType;
        private List<PaymentTotal> paymentTotals;

        public Builder cardBrand(String cardBrand) {
            this.cardBrand = cardBrand;
            return this;
        }

        public Builder hostReconciliationId(String hostReconciliationId) {
            this.hostReconciliationId = hostReconciliationId;
            return this;
        }

        public Builder paymentCurrency(CurrencyType paymentCurrency) {
            this.paymentCurrency = paymentCurrency;
            return this;
        }

        public Builder paymentInstrumentType(PaymentInstrumentType paymentInstrumentType) {
            this.paymentInstrumentType = paymentInstrumentType;
            return this;
        }

        public Builder paymentTotals(List<PaymentTotal> paymentTotals) {
            this.paymentTotals = paymentTotals;
            return this;
        }

        public TransactionTotal build() {
            return new TransactionTotal(this);
        }
    }
}
