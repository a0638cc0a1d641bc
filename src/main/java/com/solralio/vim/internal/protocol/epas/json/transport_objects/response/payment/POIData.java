package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;

/**
 * Class representing the POI data object response sent by services 
 * after authorizing a payment
 */
public class POIData {
    /**
    * CTM TRANSACTION IDENTIFICATION
    */
    public TransactionIdentificationType POITransactionID;

    /**
    * CTM POI RECONCILIATION ID
    */
    public String POIReconciliationID;
}
