/*
 * Immutable holder for the remote address of a transport connection, created through the nested
 * builder: callers chain setType and setAddress and then call build.
 */
package com.solralio.vim.internal.transport;

import java.net.InetSocketAddress;

public class ConnectionSettings {

    private final InetSocketAddress address;

    /**
     * Only the builder's address is copied in, and since this constructor is private, build is the
     * only way to create an instance.
     */
    private ConnectionSettings(ConnectionSettingsBuilder builder) {
        address = builder.address;
    }

    public final InetSocketAddress getAddress() {
        return address;
    }

    public static final class ConnectionSettingsBuilder {

        private int type;
        private InetSocketAddress address;

        public final ConnectionSettingsBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public final ConnectionSettingsBuilder setAddress(InetSocketAddress address) {

            this.address = address;
            return this;
        }

        public final ConnectionSettings build() {
            return new ConnectionSettings(this);
        }
    }

}
