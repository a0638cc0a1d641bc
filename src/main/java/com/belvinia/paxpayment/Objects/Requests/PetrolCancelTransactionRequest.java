/*
 * Cancel body naming a petrol transaction by its trans_TPE_id.
 */
package com.belvinia.paxpayment.Objects.Requests;

public class PetrolCancelTransactionRequest {
    public String trans_TPE_id;

    public PetrolCancelTransactionRequest(String trans_TPE_id){
        this.trans_TPE_id = trans_TPE_id;
    }
}
