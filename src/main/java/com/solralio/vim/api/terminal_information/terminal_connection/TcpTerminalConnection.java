package com.solralio.vim.api.terminal_information.terminal_connection;

import java.net.InetSocketAddress;

public class TcpTerminalConnection implements TerminalConnection {
    private final ConnectionInitiationType connectionInitiationType;
    private final ConnectionManagementType connectionManagementType;
    private final InetSocketAddress socketAddress;

    private TcpTerminalConnection(Builder b) {
        connectionInitiationType = b.connectionInitiationType;
        connectionManagementType = b.connectionManagementType;
        socketAddress = b.socketAddress;
    }

    public ConnectionInitiationType getConnectionInitiationType() {
        return connectionInitiationType;
    }

    public ConnectionManagementType getConnectionManagementType() {
        return connectionManagementType;
    }

    public InetSocketAddress getSocketAddress() {
        return socketAddress;
    }

    public static final class Builder {
        private ConnectionInitiationType connectionInitiationType;
        private ConnectionManagementType connectionManagementType;
        private InetSocketAddress socketAddress;

        public Builder connectionInitiationType(ConnectionInitiationType connectionInitiationType) {
            this.connectionInitiationType = connectionInitiationType;
            return this;
        }

        public Builder connectionManagementType(ConnectionManagementType connectionManagementType) {
            this.connectionManagementType = connectionManagementType;
            return this;
        }

        public Builder socketAddress(InetSocketAddress socketAddress) {
            this.socketAddress = socketAddress;
            return this;
        }

        public TcpTerminalConnection build() {
            return new TcpTerminalConnection(this);
        }
    }
}
