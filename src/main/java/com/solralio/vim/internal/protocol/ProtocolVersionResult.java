/*
 * Integer codes returned by MessageContext.checkVersion: 1 for an unsupported protocol and 2 for a
 * supported one.
 */
package com.solralio.vim.internal.protocol;

/**
 * Integer result codes returned by MessageContext.checkVersion.
 */
public final class ProtocolVersionResult {
    public static final int UNSUPPORTED = 1;
    public static final int SUPPORTED = 2; 
    private static final int[] VALUES = new int[]{UNSUPPORTED, SUPPORTED};

    protected ProtocolVersionResult() {
    }
}
