/*
 * Holds a transaction result code, with an optional issuer id, reference and response code.
 */
package com.belvinia.netspayment.callbackArgs;

public class TrxStatusArgs {
    private int result;
    private int  cardIssuerId;
    private String responseCode;
    private String referenceId;

    /**
     * Result-only form: the issuer id stays 0, and reference and response code stay null.
     */
    public TrxStatusArgs(int result){ this.result = result;}

    public TrxStatusArgs(int result, int cardIssuerId, String referenceId, String responseCode)
    {
        this.result       = result;
        this.cardIssuerId = cardIssuerId;
        this.responseCode = responseCode;
        this.referenceId  = referenceId;
    }

    @Override
    public String toString(){ return Integer.toString(this.result); }
    public int getResult() { return result; }
    public int getIssuerId() { return this.cardIssuerId; }
    public String getResponseCode() { return this.responseCode; }
    public String getReferenceId() { return this.referenceId; }
}
