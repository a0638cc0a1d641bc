/*
 * Cancel body pairing the target transaction id with this request's own vuid.
 */
package com.belvinia.paxpayment.Objects.Requests;

public class CancelTransactionRequest {
    public String originalUID;
    public String vuid;

    public CancelTransactionRequest(String originalUID, String vuid) {
        this.originalUID = originalUID;
        this.vuid = vuid;
    }
}
