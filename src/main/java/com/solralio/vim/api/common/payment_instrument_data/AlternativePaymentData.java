package com.solralio.vim.api.common.payment_instrument_data;

import com.solralio.vim.api.common.EntryModeType;
import com.solralio.vim.api.common.TransactionId;

public class AlternativePaymentData {

    private AlternativePaymentData(Builder b) {
    }

    public Void getAlternativePaymentBrand() {
        return null;
    }

    public EntryModeType getEntryMode() {
        return null;
    }

    public TransactionId getProviderTransactionId() {
        return null;
    }

    public static final class Builder {

        public AlternativePaymentData build() {
            return new AlternativePaymentData(this);
        }
    }
}
