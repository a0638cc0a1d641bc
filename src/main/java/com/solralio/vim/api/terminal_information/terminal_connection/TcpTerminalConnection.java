package com.solralio.vim.api.terminal_information.terminal_connection;

import java.net.InetSocketAddress;

public class TcpTerminalConnection {
    private final InetSocketAddress socketAddress;

    private TcpTerminalConnection(Builder b) {
        socketAddress = b.socketAddress;
    }

    public Void getConnectionInitiationType() {
        return null;
    }

    public ConnectionManagementType getConnectionManagementType() {
        return null;
    }

    public InetSocketAddress getSocketAddress() {
        return socketAddress;
    }

    public static final class Builder {
        private InetSocketAddress socketAddress;

        public Builder socketAddress(InetSocketAddress socketAddress) {
            this.socketAddress = socketAddress;
            return this;
        }

        public TcpTerminalConnection build() {
            return new TcpTerminalConnection(this);
        }
    }
}
