package com.solralio.vim.api.results;

import com.solralio.vim.api.common.balance_inquiry.PaymentAccountStatus;

public class BalanceInquiryResult {
    private final String ecrId;
    private final PaymentAccountStatus paymentAccountStatus;
    private final String terminalId;

    private BalanceInquiryResult(Builder b) {
        ecrId = b.ecrId;
        paymentAccountStatus = b.paymentAccountStatus;
        terminalId = b.terminalId;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private String ecrId;
        private PaymentAccountStatus paymentAccountStatus;
        private String terminalId;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder paymentAccountStatus(PaymentAccountStatus paymentAccountStatus) {
            this.paymentAccountStatus = paymentAccountStatus;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public BalanceInquiryResult build() {
            return new BalanceInquiryResult(this);
        }
    }
}
