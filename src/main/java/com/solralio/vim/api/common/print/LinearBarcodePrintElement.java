package com.solralio.vim.api.common.print;

import com.solralio.vim.api.common.token.TokenType;

public class LinearBarcodePrintElement {

    public Void getHeight() {
        return null;
    }

    public TokenType getType() {
        return null;
    }

    public Void getValue() {
        return null;
    }

    public Void getWidth() {
        return null;
    }
}
