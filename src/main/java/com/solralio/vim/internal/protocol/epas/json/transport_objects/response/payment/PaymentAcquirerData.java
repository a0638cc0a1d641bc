package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;

/**
 * Class representing the object of payment acquirer data response received
 */
public class PaymentAcquirerData {
    /**
    * IDENTIFIES THE TYPE OF THE PROVIDER (ACQUIRER)
    */
    public String AcquirerID;

    /**
    * IDENTIFIES THE MERCHANT WITHIN THE ACQUIRER
    */
    public String MerchantID;

    /**
    * IDENTIFIES THE POI (TERMINAL) WITHIN THE MERCHANT
    */
    public String AcquirerPOIID;

    /**
    * HOST AUTHORIZATION CODE
    */
    public String ApprovalCode;

    /**
    * Transaction identifier on the host
    */
    public String HostReconciliationID;

    /**
    * Unique identification of a transaction as defined by the acquirer
    */
    public TransactionIdentificationType AcquirerTransactionID;
}
