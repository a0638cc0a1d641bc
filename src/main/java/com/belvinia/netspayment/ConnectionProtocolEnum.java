package com.belvinia.netspayment;

/**
 * Transport kind handed to the protocol implementation by Comm.
 */
public enum ConnectionProtocolEnum {
    USB,  /**< USB */
    LAN,  /**< LAN */
    OTHER /**< Other connection type */

}
