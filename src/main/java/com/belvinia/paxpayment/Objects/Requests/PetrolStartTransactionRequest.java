/*
 * Start body; the constructor's amount parameter is stored in amount_nis.
 */
package com.belvinia.paxpayment.Objects.Requests;

public class PetrolStartTransactionRequest {
    public String pos_id;
    public long amount_nis;

    public PetrolStartTransactionRequest(String pos_id, long amount){
        this.pos_id = pos_id;
        this.amount_nis = amount;
    }
}
