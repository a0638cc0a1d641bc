/*
 * Empty object passed to the connect callback; it carries no data.
 */
package com.belvinia.paxpayment.callbackArgs;

public class ConnectArgs {
}
