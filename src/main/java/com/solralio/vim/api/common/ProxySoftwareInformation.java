package com.solralio.vim.api.common;


public class ProxySoftwareInformation {

    private ProxySoftwareInformation(Builder b) {
    }

    public Void getApplicationName() {
        return null;
    }

    public Void getSoftwareVersion() {
        return null;
    }

    public static final class Builder {

        public ProxySoftwareInformation build() {
            return new ProxySoftwareInformation(this);
        }
    }
}
