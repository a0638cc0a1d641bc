/*
 * Immutable status record holding a card issuer id, a reference id and a one-byte response code.
 */
package com.belvinia.paxpayment.callbackArgs;

public class TrxStatusArgs {
    private int cardIssuerId;
    private byte responseCode;
    private String referenceId;

    /**
     * Argument order differs from field order: the reference id comes before the response code.
     */
    public TrxStatusArgs(int cardIssuerId, String referenceId, byte responseCode) {
        this.cardIssuerId = cardIssuerId;
        this.responseCode = responseCode;
        this.referenceId = referenceId;
    }

    public int getIssuerId() {
        return cardIssuerId;
    }

    public byte getResponseCode() {
        return responseCode;
    }

    public String getReferenceId() {
        return referenceId;
    }
}
