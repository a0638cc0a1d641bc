/*
 * Carries the result of reversing an earlier payment: outcome status, acquirer identifiers, sale
 * and terminal data, the amount reversed and receipts, held as public fields with no behaviour of
 * its own.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.POIData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentReceipt;

import java.math.BigDecimal;

/**
 * DTO containing reversal specific data.
 */
public class ReversalResponse {

    public Response Response;
    public _vf_ReversalAcquirerData _vf_ReversalAcquirerData;
    public SaleData SaleData;
    public POIData POIData;
    /**
     * Held as BigDecimal so the reversed amount keeps its exact decimal value.
     */
    public BigDecimal ReversedAmount;
    /**
     * One entry per receipt; this may be null when none was sent.
     */
    public PaymentReceipt [] PaymentReceipt;
}
