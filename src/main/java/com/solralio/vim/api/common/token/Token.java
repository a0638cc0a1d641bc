package com.solralio.vim.api.common.token;


public class Token {

    private Token(Builder b) {
    }

    public Void getEnrolmentStatus() {
        return null;
    }

    public Void getExpiry() {
        return null;
    }

    public Void getSchemeId() {
        return null;
    }

    public TokenType getType() {
        return null;
    }

    public Void getValue() {
        return null;
    }

    public static final class Builder {

        public Token build() {
            return new Token(this);
        }
    }
}
