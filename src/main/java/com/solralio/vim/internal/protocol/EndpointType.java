package com.solralio.vim.internal.protocol;

/**
 * Type of endpoint for a message.
 */
public enum EndpointType {
    /**
     * Device or service addressing, matching MessageClass.Device and MessageClass.Service used in
     * request headers.
     */
    Device,
    Service;
}
