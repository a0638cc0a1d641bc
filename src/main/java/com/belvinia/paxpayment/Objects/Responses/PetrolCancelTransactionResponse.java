/*
 * Result code and message of a petrol cancel; fields are package-private.
 */
package com.belvinia.paxpayment.Objects.Responses;

public class PetrolCancelTransactionResponse {
    int result_code;
    String result_msg;
}
