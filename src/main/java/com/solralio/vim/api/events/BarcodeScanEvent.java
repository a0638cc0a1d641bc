package com.solralio.vim.api.events;


public class BarcodeScanEvent {

    private BarcodeScanEvent(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public BarcodeScanEvent build() {
            return new BarcodeScanEvent(this);
        }
    }
}
