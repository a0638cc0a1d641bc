package com.solralio.vim.api.common.loyalty;


public class LoyaltyAccountId {

    private LoyaltyAccountId(Builder b) {
    }

    public static final class Builder {

        public LoyaltyAccountId build() {
            return new LoyaltyAccountId(this);
        }
    }
}
