package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;

/**
 * Class representing the object of loyalty acquirer data response received 
 * after authorizing a payment
 */
public class LoyaltyAcquirerData {
    /**
    * IDENTIFICATION OF THE LOYALTY ACQUIRER
    */
    public String LoyaltyAcquirerID;

    /**
    * HOST LOYALTY AUTHORIZATION CODE
    */
    public String ApprovalCode;

    /**
    * Unique identification of a transaction as defined by the loyalty acquirer or card issuer
    */
    public TransactionIdentificationType LoyaltyTransactionID;

    /**
    * Transaction identifier on the host
    */
    public String HostReconciliationID;
}
