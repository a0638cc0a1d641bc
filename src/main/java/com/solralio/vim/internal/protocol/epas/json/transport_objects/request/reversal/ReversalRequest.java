/*
 * Asks for a reversal of an earlier transaction, given by its OriginalPOITransaction, with a
 * reason, a sale reference and the amount to reverse.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reversal;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.OriginalPOITransaction;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReversalRequest implements Serializable {
    public ReversalReason ReversalReason;
    public String SaleReferenceID;
    public OriginalPOITransaction OriginalPOITransaction;
    public BigDecimal ReversedAmount;
}
