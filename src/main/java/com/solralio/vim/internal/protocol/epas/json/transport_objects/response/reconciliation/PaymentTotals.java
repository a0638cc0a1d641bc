package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation;

import java.math.BigDecimal;

/**
 * Class representing the payment totals object response received 
 * during settlement
 */
public class PaymentTotals {

    /**
    * TYPE OF THE TENDER
    */
    public TransactionType TransactionType;

    /**
    * TOTAL NUMBER OF TENDERS PROCESSED 
    */
    public int TransactionCount;

    /**
    * TOTAL AMOUNT OF ALL TENDERS PROCESSED 
    */
    public BigDecimal TransactionAmount;
}
