/*
 * Empty marker for connectCallback; the event itself is the information.
 */
package com.belvinia.netspayment.callbackArgs;

public class ConnectArgs {
    public ConnectArgs() {
    }
}
