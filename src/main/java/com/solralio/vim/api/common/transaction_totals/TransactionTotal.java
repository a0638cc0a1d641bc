package com.solralio.vim.api.common.transaction_totals;


public class TransactionTotal {

    private TransactionTotal(Builder b) {
    }

    public Void getCardBrand() {
        return null;
    }

    public Void getHostReconciliationId() {
        return null;
    }

    public Void getPaymentCurrency() {
        return null;
    }

    public PaymentInstrumentType getPaymentInstrumentType() {
        return null;
    }

    public Void getPaymentTotals() {
        return null;
    }

    public static final class Builder {

        public TransactionTotal build() {
            return new TransactionTotal(this);
        }
    }
}
