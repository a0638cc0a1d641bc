/*
 * Declares the authorization and transaction UUIDs that a payment yields.
 */
package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import java.util.UUID;

public interface IPaymentResult {
    UUID getAuthorizationId();

    UUID getTransactionId();
}
