package com.solralio.vim.api.events;

import com.solralio.vim.api.terminal_information.TerminalInformation;
import java.util.Date;

public class ConnectionChangedEvent {
    private final String terminalId;
    private final TerminalInformation terminalInformation;
    private final Date timestamp;
    private final ConnectionChangedEventType type;

    private ConnectionChangedEvent(Builder b) {
        terminalId = b.terminalId;
        terminalInformation = b.terminalInformation;
        timestamp = b.timestamp;
        type = b.type;
    }

    public ConnectionChangedEventType getType() {
        return type;
    }

    public static final class Builder {
        private String terminalId;
        private TerminalInformation terminalInformation;
        private Date timestamp;
        private ConnectionChangedEventType type;

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public Builder terminalInformation(TerminalInformation terminalInformation) {
            this.terminalInformation = terminalInformation;
            return this;
        }

        public Builder timestamp(Date timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder type(ConnectionChangedEventType type) {
            this.type = type;
            return this;
        }

        public ConnectionChangedEvent build() {
            return new ConnectionChangedEvent(this);
        }
    }
}
