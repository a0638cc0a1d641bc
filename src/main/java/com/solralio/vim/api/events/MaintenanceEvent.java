package com.solralio.vim.api.events;


public class MaintenanceEvent {

    private MaintenanceEvent(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public MaintenanceEvent build() {
            return new MaintenanceEvent(this);
        }
    }
}
