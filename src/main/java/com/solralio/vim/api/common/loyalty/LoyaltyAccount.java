package com.solralio.vim.api.common.loyalty;


public class LoyaltyAccount {
    private final LoyaltyAccountId loyaltyAccountId;
    private final String loyaltyBrand;

    private LoyaltyAccount(Builder b) {
        loyaltyAccountId = b.loyaltyAccountId;
        loyaltyBrand = b.loyaltyBrand;
    }

    public static final class Builder {
        private LoyaltyAccountId loyaltyAccountId;
        private String loyaltyBrand;

        public Builder loyaltyAccountId(LoyaltyAccountId loyaltyAccountId) {
            this.loyaltyAccountId = loyaltyAccountId;
            return this;
        }

        public Builder loyaltyBrand(String loyaltyBrand) {
            this.loyaltyBrand = loyaltyBrand;
            return this;
        }

        public LoyaltyAccount build() {
            return new LoyaltyAccount(this);
        }
    }
}
