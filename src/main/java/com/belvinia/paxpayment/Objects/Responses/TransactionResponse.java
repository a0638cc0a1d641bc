/*
 * Result of a payment: codes, card and authorization data, and receipts as raw Gson JSON arrays;
 * toString renders a multi-line summary of them.
 */
package com.belvinia.paxpayment.Objects.Responses;

import com.google.gson.JsonArray;

public class TransactionResponse {
    public int result_code;
    public String result_msg;
    public String trans_TPE_id;
    public String trans_POS_id;
    public int brand;
    public int acquirer;
    public int issuer;
    public String rrn;
    public String card_number;
    public String issuer_auth_num;
    public int pos_entry_mode;
    public int auth_code_manpik;
    public String acquirer_merchantID;
    public String gateway_token;
    public JsonArray merchant_receipt;
    public JsonArray customer_receipt;

    @Override
    public String toString() {
        // Labels differ from field names: result_code prints as statusCode, result_msg as
        // statusMessage and trans_POS_id as uid; trans_TPE_id is left out, and each receipt prints
        // as compact JSON array text, or "null" if absent.
        return "statusCode: " + result_code + "\nstatusMessage: " + result_msg +
                "\nbrand:" + brand + "\nacquirer:" + acquirer +
                "\nissuer:"  + issuer + "\ncardNumber:" + card_number +
                "\nposEntryMode:" + pos_entry_mode +  "\nuid:" + trans_POS_id +  "\nrrn:" + rrn + "\nissuerAuthNum:" + issuer_auth_num
                + "\nacquirerMerchantID:" + acquirer_merchantID + "\nauthCodeManpik:"  + auth_code_manpik
                + "\ngatewayToken:" + gateway_token + "\nmerchantReceipt:" + merchant_receipt + "\ncustomerReceipt:" + customer_receipt;
    }
}
