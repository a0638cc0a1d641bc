/*
 * Empty object passed to the disconnect callback; it carries no data.
 */
package com.belvinia.paxpayment.callbackArgs;

public class DisconnectArgs {
}
