/*
 * Result code, message and both receipts, kept as raw Gson JSON arrays.
 */
package com.belvinia.paxpayment.Objects.Responses;

import com.google.gson.JsonArray;

public class PetrolCompleteTransactionResponse {
    int result_code;
    String result_msg;
    JsonArray merchant_receipt;
    JsonArray customer_receipt;
}
