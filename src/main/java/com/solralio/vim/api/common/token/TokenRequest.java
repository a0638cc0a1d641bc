package com.solralio.vim.api.common.token;

import java.util.List;

public class TokenRequest {

    public EnrolmentType getEnrolmentType() {
        return null;
    }

    public TokenRetrievalType getRetrievalType() {
        return null;
    }

    public String getSchemeId() {
        return null;
    }

    public List<String> getTokenBrandPriority() {
        return null;
    }

    public TokenType getType() {
        return null;
    }
}
