package com.solralio.vim.api.parameters;


public class BalanceInquiryParameters {
    private final String ecrId;

    private BalanceInquiryParameters(Builder b) {
        ecrId = b.ecrId;
    }

    public String getEcrId() {
        return ecrId;
    }

    public static final class Builder {
        private String ecrId;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public BalanceInquiryParameters build() {
            return new BalanceInquiryParameters(this);
        }
    }
}
