package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token._vf_Token;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

/**
 * The <code>POS</code> Application uses this class to (de)serialize JSON
 * object.
 */
public class PaymentResponse {
    /**
     * The response to this operation
     */
    public Response Response;

    /**
     * Response piece containing data specific to payment.
     */
    public PaymentResult PaymentResult;

    /**
     * An array representing the generated tokens
     */
    public _vf_Token[] _vf_Token;

    /**
     * Sale data
     */
    public SaleData SaleData;

    /**
     * POI data
     */
    public POIData POIData;

    /**
     * POI Loyalty data
     */
    public LoyaltyResult[] LoyaltyResult;

}
