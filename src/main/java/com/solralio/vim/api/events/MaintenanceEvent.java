package com.solralio.vim.api.events;

import java.util.Date;

public class MaintenanceEvent {
    private final String details;
    private final String ecrId;
    private final String terminalId;
    private final Date timestamp;
    private final MaintenanceEventType type;

    private MaintenanceEvent(Builder b) {
        details = b.details;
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

    public MaintenanceEventType getType() {
        return type;
    }

    public static final class Builder {
        private String details;
        private String ecrId;
        private String terminalId;
        private Date timestamp;
        private MaintenanceEventType type;

        public Builder details(String details) {
            this.details = details;
            return this;
        }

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

        public Builder type(MaintenanceEventType type) {
            this.type = type;
            return this;
        }

        public MaintenanceEvent build() {
            return new MaintenanceEvent(this);
        }
    }
}
