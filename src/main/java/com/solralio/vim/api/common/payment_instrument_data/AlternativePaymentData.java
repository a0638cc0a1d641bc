package com.solralio.vim.api.common.payment_instrument_data;

import com.solralio.vim.api.common.EntryModeType;
import com.solralio.vim.api.common.TransactionId;

public class AlternativePaymentData {
    private final String alternativePaymentBrand;
    private final AlternativePaymentData alternativePaymentData;
    private final EntryModeType entryMode;
    private final TransactionId providerTransactionId;

    private AlternativePaymentData(Builder b) {
        alternativePaymentBrand = b.alternativePaymentBrand;
        alternativePaymentData = b.alternativePaymentData;
        entryMode = b.entryMode;
        providerTransactionId = b.providerTransactionId;
    }

    public String getAlternativePaymentBrand() {
        return alternativePaymentBrand;
    }

    public EntryModeType getEntryMode() {
        return entryMode;
    }

    public TransactionId getProviderTransactionId() {
        return providerTransactionId;
    }

    public static final class Builder {
        private String alternativePaymentBrand;
        private AlternativePaymentData alternativePaymentData;
        private EntryModeType entryMode;
        private TransactionId providerTransactionId;

        public Builder alternativePaymentBrand(String alternativePaymentBrand) {
            this.alternativePaymentBrand = alternativePaymentBrand;
            return this;
        }

        public Builder alternativePaymentData(AlternativePaymentData alternativePaymentData) {
            this.alternativePaymentData = alternativePaymentData;
            return this;
        }

        public Builder entryMode(EntryModeType entryMode) {
            this.entryMode = entryMode;
            return this;
        }

        public Builder providerTransactionId(TransactionId providerTransactionId) {
            this.providerTransactionId = providerTransactionId;
            return this;
        }

        public AlternativePaymentData build() {
            return new AlternativePaymentData(this);
        }
    }
}
