/*
 * Details body of a payment request, with field names matching the JSON keys Gson writes;
 * currency_code is fixed at 376, conversion_rate at 1 and payments_link at 0.
 */
package com.belvinia.paxpayment.Objects.Requests;

public class TransactionRequest {
    public long amount;
    public int currency_code;
    public long conversion_rate;
    public String trans_POS_id;
    public int emv_trans_type;
    public int credit_terms;
    public long first_payment;
    public int payments_link;
    public int num_payments;
    public String additional_info;
    public String pos_id;

    public TransactionRequest(long amount, String trans_POS_id, int emv_trans_type, int credit_terms,
                              long first_payment, int num_payments, String pos_id){
        this.amount = amount;
        this.currency_code = 376;
        this.conversion_rate = 1;
        this.trans_POS_id = trans_POS_id;
        this.emv_trans_type = emv_trans_type;
        this.credit_terms = credit_terms;
        this.first_payment = first_payment;
        this.payments_link = 0;
        this.num_payments = num_payments;
        // An empty pos_id falls back to "0001", so "" gives "0001" and "07" stays "07"; null
        // throws here, and additional_info stays null, which Gson omits by default.
        if (!pos_id.isEmpty())
            this.pos_id = pos_id;
        else
            this.pos_id = "0001";

    }
}
