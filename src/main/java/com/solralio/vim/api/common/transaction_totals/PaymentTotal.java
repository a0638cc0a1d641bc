package com.solralio.vim.api.common.transaction_totals;

import java.math.BigDecimal;

public class PaymentTotal {
    private final BigDecimal transactionAmount;
    private final int transactionCount;
    private final TransactionTotalType transactionTotalType;

    private PaymentTotal(Builder b) {
        transactionAmount = b.transactionAmount;
        transactionCount = b.transactionCount;
        transactionTotalType = b.transactionTotalType;
    }

    public BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public int getTransactionCount() {
        return transactionCount;
    }

    public TransactionTotalType getTransactionTotalType() {
        return transactionTotalType;
    }

    public static final class Builder {
        private BigDecimal transactionAmount;
        private int transactionCount;
        private TransactionTotalType transactionTotalType;

        public Builder transactionAmount(BigDecimal transactionAmount) {
            this.transactionAmount = transactionAmount;
            return this;
        }

        public Builder transactionCount(int transactionCount) {
            this.transactionCount = transactionCount;
            return this;
        }

        public Builder transactionTotalType(TransactionTotalType transactionTotalType) {
            this.transactionTotalType = transactionTotalType;
            return this;
        }

        public PaymentTotal build() {
            return new PaymentTotal(this);
        }
    }
}
