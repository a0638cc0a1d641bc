package com.solralio.vim.api.common.token;


public class Token {
    private final EnrolmentStatusType enrolmentStatus;
    private final String expiry;
    private final String schemeId;
    private final TokenType type;
    private final String value;

    private Token(Builder b) {
        enrolmentStatus = b.enrolmentStatus;
        expiry = b.expiry;
        schemeId = b.schemeId;
        type = b.type;
        value = b.value;
    }

    public EnrolmentStatusType getEnrolmentStatus() {
        return enrolmentStatus;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public TokenType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public static final class Builder {
        private EnrolmentStatusType enrolmentStatus;
        private String expiry;
        private String schemeId;
        private TokenType type;
        private String value;

        public Builder enrolmentStatus(EnrolmentStatusType enrolmentStatus) {
            this.enrolmentStatus = enrolmentStatus;
            return this;
        }

        public Builder expiry(String expiry) {
            this.expiry = expiry;
            return this;
        }

        public Builder schemeId(String schemeId) {
            this.schemeId = schemeId;
            return this;
        }

        public Builder type(TokenType type) {
            this.type = type;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Token build() {
            return new Token(this);
        }
    }
}
