package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import java.util.UUID;

public class PaymentResult implements IPaymentResult {
    private final UUID authorizationId;
    private final UUID transactionId;

    /**
     * Takes the transaction id first and the authorization id second, the reverse of the field
     * order.
     */
    public PaymentResult(UUID transactionId, UUID authorizationId){
        this.authorizationId = authorizationId;
        this.transactionId = transactionId;
    }

    @Override
    public UUID getAuthorizationId() {
        return authorizationId;
    }

    @Override
    public UUID getTransactionId() {
        return transactionId;
    }

}
