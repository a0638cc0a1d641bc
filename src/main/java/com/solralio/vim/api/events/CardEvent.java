package com.solralio.vim.api.events;

import java.util.Date;

public class CardEvent {
    private final String ecrId;
    private final String terminalId;
    private final Date timestamp;
    private final CardEventType type;

    private CardEvent(Builder b) {
        ecrId = b.ecrId;
        terminalId = b.terminalId;
        timestamp = b.timestamp;
        type = b.type;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public CardEventType getType() {
        return type;
    }

    public static final class Builder {
        private String ecrId;
        private String terminalId;
        private Date timestamp;
        private CardEventType type;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public Builder timestamp(Date timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder type(CardEventType type) {
            this.type = type;
            return this;
        }

        public CardEvent build() {
            return new CardEvent(this);
        }
    }
}
