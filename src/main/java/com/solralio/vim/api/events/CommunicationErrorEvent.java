package com.solralio.vim.api.events;


public class CommunicationErrorEvent {

    private CommunicationErrorEvent(Builder b) {
    }

    public static final class Builder {

        public CommunicationErrorEvent build() {
            return new CommunicationErrorEvent(this);
        }
    }
}
