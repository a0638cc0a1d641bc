package com.solralio.vim.api.events;

import com.solralio.vim.api.common.token.TokenType;

public class ConnectionChangedEvent {

    private ConnectionChangedEvent(Builder b) {
    }

    public TokenType getType() {
        return null;
    }

    public static final class Builder {

        public ConnectionChangedEvent build() {
            return new ConnectionChangedEvent(this);
        }
    }
}
