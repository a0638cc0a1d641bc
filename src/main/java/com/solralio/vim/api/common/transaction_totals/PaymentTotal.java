package com.solralio.vim.api.common.transaction_totals;


public class PaymentTotal {

    private PaymentTotal(Builder b) {
    }

    public Void getTransactionAmount() {
        return null;
    }

    public Void getTransactionCount() {
        return null;
    }

    public Void getTransactionTotalType() {
        return null;
    }

    public static final class Builder {

        public PaymentTotal build() {
            return new PaymentTotal(this);
        }
    }
}
