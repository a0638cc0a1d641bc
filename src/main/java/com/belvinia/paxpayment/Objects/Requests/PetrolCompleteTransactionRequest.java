/*
 * Completion body: the trans_TPE_id to settle and the actual amount as a long.
 */
package com.belvinia.paxpayment.Objects.Requests;

public class PetrolCompleteTransactionRequest {
    public String trans_TPE_id;
    public long actual_amount_nis;

    public PetrolCompleteTransactionRequest(String trans_TPE_id, long actual_amount_nis) {
        this.trans_TPE_id = trans_TPE_id;
        this.actual_amount_nis = actual_amount_nis;
    }
}
