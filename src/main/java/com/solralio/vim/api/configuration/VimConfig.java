package com.solralio.vim.api.configuration;

import com.solralio.vim.api.common.CurrencyType;
import com.solralio.vim.api.common.LanguageType;

public class VimConfig {

    private VimConfig(Builder b) {
    }

    public Void getConnectMode() {
        return null;
    }

    public boolean getConnectionBrokenDetection() {
        return false;
    }

    public boolean getDebugMode() {
        return false;
    }

    public CurrencyType getDefaultCurrency() {
        return null;
    }

    public LanguageType getDefaultEcrLanguage() {
        return null;
    }

    public Void getDefaultTransactionId() {
        return null;
    }

    public Void getLogAdditivity() {
        return null;
    }

    public VimLogLevel getLogLevel() {
        return null;
    }

    public String getLogLocation() {
        return null;
    }

    public int getMaxNumberOfConnectedTerminals() {
        return 0;
    }

    public int getTerminalListeningPort() {
        return 0;
    }

    public static final class Builder {

        public VimConfig build() {
            return new VimConfig(this);
        }
    }
}
