package com.solralio.vim.api.common.loyalty;

import com.solralio.vim.api.common.EntryModeType;

public class LoyaltyAccountId {
    private final EntryModeType entryMode;
    private final IdentificationSupportType identificationSupport;
    private final IdentificationType identificationType;
    private final String loyaltyId;

    private LoyaltyAccountId(Builder b) {
        entryMode = b.entryMode;
        identificationSupport = b.identificationSupport;
        identificationType = b.identificationType;
        loyaltyId = b.loyaltyId;
    }

    public static final class Builder {
        private EntryModeType entryMode;
        private IdentificationSupportType identificationSupport;
        private IdentificationType identificationType;
        private String loyaltyId;

        public Builder entryMode(EntryModeType entryMode) {
            this.entryMode = entryMode;
            return this;
        }

        public Builder identificationSupport(IdentificationSupportType identificationSupport) {
            this.identificationSupport = identificationSupport;
            return this;
        }

        public Builder identificationType(IdentificationType identificationType) {
            this.identificationType = identificationType;
            return this;
        }

        public Builder loyaltyId(String loyaltyId) {
            this.loyaltyId = loyaltyId;
            return this;
        }

        public LoyaltyAccountId build() {
            return new LoyaltyAccountId(this);
        }
    }
}
