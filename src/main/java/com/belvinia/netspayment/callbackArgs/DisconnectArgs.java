/*
 * Empty marker for disconnectCallback; it carries no fields at all.
 */
package com.belvinia.netspayment.callbackArgs;

public class DisconnectArgs {
    public DisconnectArgs() {
    }
}
