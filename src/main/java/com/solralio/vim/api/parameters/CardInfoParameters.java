/*
 * Holds the input for a card information request: ECR id, ECR transaction id, optional loyalty
 * handling and token requests. The nested Builder collects them, and build() validates the ECR id
 * and then the transaction id. The private constructor then copies the references, including the
 * builder's token request list itself.
 */
package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.loyalty.LoyaltyHandlingType;
import com.solralio.vim.api.common.token.TokenRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardInfoParameters {
    private final String ecrId;
    private final TransactionId ecrTransactionId;
    private final LoyaltyHandlingType loyaltyHandlingType;
    private final List<TokenRequest> tokenRequests;

    public String getEcrId() {
        return ecrId;
    }

    public TransactionId getEcrTransactionId() {
        return ecrTransactionId;
    }

    public LoyaltyHandlingType getLoyaltyHandling() {
        return loyaltyHandlingType;
    }

    public List<TokenRequest> getTokenRequests() {
        return Collections.unmodifiableList(tokenRequests);
    }

    @Override
    public String toString() {
        return "CardInfoParameters{"
                + "ecrId='" + ecrId + '\''
                + ", ecrTransactionId=" + ecrTransactionId
                + ", loyaltyHandlingType=" + loyaltyHandlingType
                + ", tokenRequests=" + tokenRequests
                + '}';
    }

    private CardInfoParameters(Builder builder) {
        this.ecrId = builder.ecrId;
        this.ecrTransactionId = builder.ecrTransactionId;
        this.loyaltyHandlingType = builder.loyaltyHandlingType;
        this.tokenRequests = builder.tokenRequests;
    }

    public static class Builder {
        private String ecrId;
        private TransactionId ecrTransactionId;
        private LoyaltyHandlingType loyaltyHandlingType;
        /**
         * Never reassigned, so the built object always receives a non-null list, possibly empty.
         * addTokenRequest drops entries equal to ones already present.
         */
        private List<TokenRequest> tokenRequests = new ArrayList<>();

        public Builder ecrId(String value) {
            this.ecrId = value;
            return this;
        }

        public Builder ecrTransactionId(TransactionId value) {
            this.ecrTransactionId = value;
            return this;
        }

        public Builder loyaltyHandling(LoyaltyHandlingType value) {
            this.loyaltyHandlingType = value;
            return this;
        }

        public Builder addTokenRequest(TokenRequest value) {
            if (!tokenRequests.contains(value)) {
                tokenRequests.add(value);
            }
            return this;
        }

        /**
         * The validation order decides which message is thrown when several values are missing:
         * EcrId is reported first. Loyalty handling has no check and may stay null.
         */
        public CardInfoParameters build() {
            validateEcrId();
            validateEcrTransactionId();
            return new CardInfoParameters(this);
        }

        private void validateEcrId() {
            if ((ecrId == null) || ecrId.isEmpty()) {
                throw new IllegalArgumentException("EcrId is required.");
            }
        }

        private void validateEcrTransactionId() {
            if (isTransactionIdInvalid(ecrTransactionId)) {
                throw new IllegalArgumentException("EcrTransactionId is required.");
            }
        }

        /**
         * A transaction id counts as missing when the object, its id text or its timestamp is
         * null, when the id is empty, or when getTime() on the timestamp returns 0. For example,
         * an id "42" whose timestamp reports 0 is rejected, while the same id with any non-zero
         * time passes.
         */
        private boolean isTransactionIdInvalid(TransactionId id) {
            return (id == null)
                    || (id.getId() == null)
                    || id.getId().isEmpty()
                    || (id.getTimestamp() == null)
                    || (id.getTimestamp().getTime() == 0);
        }

    }

}
