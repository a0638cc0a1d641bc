package com.solralio.vim.api.common.token;

import java.util.List;

public class TokenRequest {
    private final EnrolmentType enrolmentType;
    private final TokenRetrievalType retrievalType;
    private final String schemeId;
    private final List<String> tokenBrandPriority;
    private final TokenType type;

    private TokenRequest(Builder b) {
        enrolmentType = b.enrolmentType;
        retrievalType = b.retrievalType;
        schemeId = b.schemeId;
        tokenBrandPriority = b.tokenBrandPriority;
        type = b.type;
    }

    public EnrolmentType getEnrolmentType() {
        return enrolmentType;
    }

    public TokenRetrievalType getRetrievalType() {
        return retrievalType;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public List<String> getTokenBrandPriority() {
        return tokenBrandPriority;
    }

    public TokenType getType() {
        return type;
    }

    public static final class Builder {
        private EnrolmentType enrolmentType;
        private TokenRetrievalType retrievalType;
        private String schemeId;
        private List<String> tokenBrandPriority;
        private TokenType type;

        public Builder enrolmentType(EnrolmentType enrolmentType) {
            this.enrolmentType = enrolmentType;
            return this;
        }

        public Builder retrievalType(TokenRetrievalType retrievalType) {
            this.retrievalType = retrievalType;
            return this;
        }

        public Builder schemeId(String schemeId) {
            this.schemeId = schemeId;
            return this;
        }

        public Builder tokenBrandPriority(List<String> tokenBrandPriority) {
            this.tokenBrandPriority = tokenBrandPriority;
            return this;
        }

        public Builder type(TokenType type) {
            this.type = type;
            return this;
        }

        public TokenRequest build() {
            return new TokenRequest(this);
        }
    }
}
