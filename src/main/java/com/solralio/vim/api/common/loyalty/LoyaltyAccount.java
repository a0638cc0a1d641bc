package com.solralio.vim.api.common.loyalty;


public class LoyaltyAccount {

    private LoyaltyAccount(Builder b) {
    }

    public static final class Builder {

        public LoyaltyAccount build() {
            return new LoyaltyAccount(this);
        }
    }
}
