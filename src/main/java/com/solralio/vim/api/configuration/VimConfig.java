package com.solralio.vim.api.configuration;

import com.solralio.vim.api.common.CurrencyType;
import com.solralio.vim.api.common.LanguageType;

/**
 * VIM settings. build() rejects a configuration without log location or level, or with a port
 * outside 1..65535.
 */
public class VimConfig {
    private final String logLocation;
    private final VimLogLevel logLevel;
    private final boolean logAdditivity;
    private final CurrencyType defaultCurrency;
    private final LanguageType defaultEcrLanguage;
    private final VimConnectMode connectMode;
    private final int terminalListeningPort;
    private final boolean connectionBrokenDetection;
    private final boolean debugMode;
    private final int maxNumberOfConnectedTerminals;
    private final int defaultTransactionId;

    private VimConfig(Builder b) {
        logLocation = b.logLocation;
        logLevel = b.logLevel;
        logAdditivity = b.logAdditivity;
        defaultCurrency = b.defaultCurrency;
        defaultEcrLanguage = b.defaultEcrLanguage;
        connectMode = b.connectMode;
        terminalListeningPort = b.terminalListeningPort;
        connectionBrokenDetection = b.connectionBrokenDetection;
        debugMode = b.debugMode;
        maxNumberOfConnectedTerminals = b.maxNumberOfConnectedTerminals;
        defaultTransactionId = b.defaultTransactionId;
    }

    public String getLogLocation() { return logLocation; }

    public VimLogLevel getLogLevel() { return logLevel; }

    public boolean getLogAdditivity() { return logAdditivity; }

    public CurrencyType getDefaultCurrency() { return defaultCurrency; }

    public LanguageType getDefaultEcrLanguage() { return defaultEcrLanguage; }

    public VimConnectMode getConnectMode() { return connectMode; }

    public int getTerminalListeningPort() { return terminalListeningPort; }

    public boolean getConnectionBrokenDetection() { return connectionBrokenDetection; }

    public boolean getDebugMode() { return debugMode; }

    public int getMaxNumberOfConnectedTerminals() { return maxNumberOfConnectedTerminals; }

    public int getDefaultTransactionId() { return defaultTransactionId; }

    @Override
    public String toString() {
        return "VimConfig{logLocation='" + logLocation + "', logLevel=" + logLevel + ", connectMode=" + connectMode
                + ", terminalListeningPort=" + terminalListeningPort + ", defaultCurrency=" + defaultCurrency
                + ", defaultEcrLanguage=" + defaultEcrLanguage + ", maxNumberOfConnectedTerminals=" + maxNumberOfConnectedTerminals + '}';
    }

    public static final class Builder {
        private String logLocation;
        private VimLogLevel logLevel;
        private boolean logAdditivity;
        private CurrencyType defaultCurrency;
        private LanguageType defaultEcrLanguage;
        private VimConnectMode connectMode = VimConnectMode.TerminalConnectMode;
        private int terminalListeningPort = 9600;
        private boolean connectionBrokenDetection = true;
        private boolean debugMode;
        private int maxNumberOfConnectedTerminals = 10;
        private int defaultTransactionId = 1;

        public Builder logLocation(String logLocation) { this.logLocation = logLocation; return this; }

        public Builder logLevel(VimLogLevel logLevel) { this.logLevel = logLevel; return this; }

        public Builder logAdditivity(boolean logAdditivity) { this.logAdditivity = logAdditivity; return this; }

        public Builder defaultCurrency(CurrencyType defaultCurrency) { this.defaultCurrency = defaultCurrency; return this; }

        public Builder defaultEcrLanguage(LanguageType language) { this.defaultEcrLanguage = language; return this; }

        public Builder connectMode(VimConnectMode connectMode) { this.connectMode = connectMode; return this; }

        public Builder terminalListeningPort(int port) { this.terminalListeningPort = port; return this; }

        public Builder connectionBrokenDetection(boolean detect) { this.connectionBrokenDetection = detect; return this; }

        public Builder debugMode(boolean debugMode) { this.debugMode = debugMode; return this; }

        public Builder maxNumberOfConnectedTerminals(int max) { this.maxNumberOfConnectedTerminals = max; return this; }

        public Builder defaultTransactionId(int id) { this.defaultTransactionId = id; return this; }

        public VimConfig build() throws VimConfigException {
            if (logLocation == null || logLevel == null) {
                throw new VimConfigException("Log location and log level are required");
            }
            if (terminalListeningPort < 1 || terminalListeningPort > 65535) {
                throw new VimConfigException("Invalid terminal listening port: " + terminalListeningPort);
            }
            return new VimConfig(this);
        }
    }
}
