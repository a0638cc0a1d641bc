/*
 * Start reply with a result, the trans_TPE_id and the authorized amount.
 */
package com.belvinia.paxpayment.Objects.Responses;

public class PetrolStartTransactionResponse {
    public int result_code;
    public String result_msg;
    public String trans_TPE_id;
    public long authorized_amount_nis;
}
