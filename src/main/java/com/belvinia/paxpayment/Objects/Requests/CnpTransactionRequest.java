/*
 * Adds manually keyed card fields and a CNP_Transaction_Type of 1 to the inherited transaction
 * body; Gson serializes both sets of fields together in one object.
 */
package com.belvinia.paxpayment.Objects.Requests;

import com.belvinia.paxpayment.Objects.ManualCardParams;

public class CnpTransactionRequest extends TransactionRequest {
    public int CNP_Transaction_Type = 1;
    public String card_number;//card number, 16 digits
    public String expiration_date_yymm;// card expiration date
    public String cvv;//card verification value, 3 digits
    public String id_num;//customer ID

    /**
     * emvCardType and transactionType fill emv_trans_type and credit_terms, in that order;
     * cardParams must be non-null, and its values are copied as given.
     */
    public CnpTransactionRequest(long purchase_amount, String trans_POSId, int emvCardType, int transactionType,
                                 long first_payment_amount, int num_payments,  String ecrId, ManualCardParams cardParams) {
        super(purchase_amount, trans_POSId, emvCardType, transactionType, first_payment_amount, num_payments, ecrId);
        amount = purchase_amount;
        card_number = cardParams.PAN;
        expiration_date_yymm = cardParams.ExpDate;
        cvv = cardParams.CVV;
        id_num = cardParams.CustomerId;
    }
}
