package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;

/**
 * Acquirer identifiers that tie this reversal to the authorisation it reverses.
 */
public class _vf_ReversalAcquirerData {

    /**
     * Transaction ID assigned by the Acquirer.
     */
    public TransactionIdentificationType AcquirerTransactionID;

    /**
     * AcquirerTransactionID of the authorisation being reversed.
     */
    public TransactionIdentificationType OriginalAcquirerTransactionID;
}
