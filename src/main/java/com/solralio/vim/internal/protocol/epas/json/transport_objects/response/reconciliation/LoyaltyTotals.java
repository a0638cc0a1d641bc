package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation;

import java.math.BigDecimal;

/**
 * Class representing the loyalty totals object response received 
 * during settlement
 */
public class LoyaltyTotals {
    /**
    * TYPE OF THE TENDER, E.G., <CODE>CREDIT</CODE> ...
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
