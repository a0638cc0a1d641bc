package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation.ReconciliationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

/**
 * The <code>POS</code> Application uses this class to (de)serialize JSON
 * object.
 */
public class ReconciliationResponse {
    /**
     * The response to this operation
     */
    public Response Response;

    /**
     * POI reconciliation ID
     */
    public String POIReconciliationID; 

    /**
     * COPY OF THE TYPE SENT IN THE REQUEST
     */
    public ReconciliationType ReconciliationType;

    /**
     * Array of transaction totals
     */
    public TransactionTotals[] TransactionTotals;

}
